/*
 * Lets a user pick or define a JDBC connection and then produce either a SQL query or a
 * stored-procedure call for a data source select step or a data sink insert step.
 * configureConnectionAndQuery starts from a named connection held in databaseConnectionContainer,
 * while configureDrvConStrAndQuery starts from a raw driver, connection string and password.
 * Either may first show a connection dialog; loadMetadata then fills sortedElementMap with tables
 * or procedures before the form-based query dialog is shown, whereas the visual builder dialog
 * opens its own metadata connection. The dialogs are inner classes that share the outer fields, so
 * the chosen connection, driver values, query text and form widgets pass between them through
 * those fields, and the original* snapshots taken in the constructors let each cancel handler roll
 * the working values back. The builder dialog can also run the current SQL with the prepared
 * properties bound and show the rows in a preview table.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource;

import com.adbs.metadata.JdbcMetadataProvider;
import com.adbs.querybuilder.MetadataTreeOptions;
import com.adbs.querybuilder.ObjectsGroupingType;
import com.adbs.querybuilder.ObjectsSortingType;
import com.adbs.querybuilder.PlainTextSQLBuilder;
import com.adbs.querybuilder.QueryBuilder;
import com.adbs.querybuilder.QueryBuilderException;
import com.adbs.querybuilder.QueryStatistics;
import com.adbs.querybuilder.QueryStructureTreeOptions;
import com.adbs.querybuilder.SQLUpdatedEvent;
import com.adbs.querybuilder.SQLUpdatedEventListener;
import com.adbs.querybuilder.StatisticsOutputColumn;
import com.adbs.querybuilder.StatisticsOutputColumnList;
import com.adbs.syntax.AutoSyntaxProvider;
import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.wsdl.MutableTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.actions.project.SimpleDialog;
import com.eviware.soapui.impl.wsdl.panels.request.StringToStringMapTableModel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.NamedParameterStatement;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.PropertyHolderTable;
import com.eviware.soapui.impl.wsdl.support.connections.DatabaseConnection;
import com.eviware.soapui.impl.wsdl.support.connections.DatabaseConnectionWizard;
import com.eviware.soapui.impl.wsdl.support.connections.DefaultDatabaseConnectionContainer;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.propertyexpansion.DefaultPropertyExpansionContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.EnterMissingLicenseAction;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.jdbc.JdbcUtils;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionPopupListener;
import com.eviware.soapui.support.swing.JTableFactory;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.xml.SyntaxEditorUtil;
import com.eviware.x.form.XFormField;
import com.eviware.x.form.XFormFieldListener;
import com.eviware.x.form.support.XFormMultiSelectList;
import com.eviware.x.impl.swing.JCheckBoxFormField;
import com.eviware.x.impl.swing.JComboBoxFormField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.Document;

import lombok.SneakyThrows;

import org.apache.log4j.Logger;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.jdesktop.swingx.JXTable;

public class DBConnectionAndQueryWizard {
    private static final Logger logger = Logger.getLogger(DBConnectionAndQueryWizard.class);

    /**
     * JDBC driver, connection string and password used to open connections. They are set by the
     * second constructor or the driver dialog, or copied from the selected named connection in
     * loadMetadata and TestQueryAction.
     */
    private String driver;

    private String connectionString;

    /**
     * Source of named connections. It stays null when the driver/connection-string constructor is
     * used, and the builder dialog and TestQueryAction check for that before looking names up.
     */
    DefaultDatabaseConnectionContainer databaseConnectionContainer;

    /**
     * Resulting SQL, read through getQuery. The builder editor's document listener writes it live,
     * the OK handlers rebuild it, and the cancel paths reset it to originalQuery.
     */
    String query;

    /**
     * Name chosen in the connection combo. The literal "<None>" means no connection, and "<Create
     * New>" makes the combo's item listener create a connection through the container.
     */
    String selectedConnName;

    /**
     * Last connection opened by openConnection. loadMetadata closes it once the metadata is read,
     * and TestQueryAction closes it in its finally block.
     */
    private Connection connection;

    /**
     * Form of whichever dialog was built last. Listeners read values from it by field label, so
     * each buildContent replaces it before adding its own fields.
     */
    SimpleForm form;

    DatabaseConnection selectedConnection;

    private DatabaseConnectionWizard connectionWizard;

    private JComboBoxFormField tableSelectField;

    private XFormMultiSelectList columnSelectList;

    private JCheckBoxFormField affectPropertiesField;

    /**
     * Name of a connection created through "<Create New>" in this wizard. When it is set, the
     * query dialogs' cancel handlers delete that connection from the container again.
     */
    String createdConnectionName;

    JComboBox connectionComboBox;

    private ModelItem modelItem;

    /**
     * Tables (DBTable) or procedures (StoredProcedure) keyed by name, filled by loadMetadata.
     * sortedElementMap holds the same content in key order; the query form lists it and casts
     * entries back according to the mode.
     */
    private HashMap<String, DBElement> elementMap;

    private TreeMap<String, DBElement> sortedElementMap;

    /**
     * Compared against the literals "DataSource Select query" and "DataSink Insert query" to
     * choose the metadata rules, the SQL shape and the error messages.
     */
    private String queryType;

    private MutableTestPropertyHolder propertyHolder;

    /**
     * Decides whether procedures rather than tables are loaded and whether the form dialog writes
     * a {call ...} statement. The connection dialogs overwrite it from their checkbox on OK.
     */
    private boolean storedProcedureMode;

    private String password;

    SimpleDialog chooseConnectionDialog;

    private SimpleDialog driverDialog;

    /**
     * The original* fields are captured at construction so cancel handlers can restore the
     * caller's connection name, driver settings, query and prepared properties.
     */
    String originalConnName;

    String originalQuery;

    private String originalDriver;

    private String originalConnectionString;

    private String originalPassword;

    private StringToStringMap originalPreparedProperties;

    /**
     * Built by the first builder dialog and reused by later openings of it, like metadataProvider
     * and syntaxProvider. sqlBuilder turns the builder's state into SQL text.
     */
    private QueryBuilder queryBuilder;

    PlainTextSQLBuilder sqlBuilder;

    private JdbcMetadataProvider metadataProvider;

    private AutoSyntaxProvider syntaxProvider;

    /**
     * SQL editor of the builder dialog. Its text feeds query and, on focus loss, the query
     * builder, and TestQueryAction executes that text.
     */
    RSyntaxTextArea sqlEditor;

    private SimpleDialog currentDialog;

    /**
     * When true, the OK handlers leave the property holder untouched and the builder dialog shows
     * no "Add Properties" checkbox.
     */
    private boolean propertiesSuppressed;

    /**
     * Created only by the connection dialogs. While it is null, isStoredProcedure falls back to
     * storedProcedureMode.
     */
    private JCheckBox storedProcedureCheckBox;

    private JTabbedPane resultTabs;

    private JButton testQueryButton;

    private DefaultTableModel previewModel;

    private JComponent resultPreviewPanel;

    private JXTable previewTable;

    private ResultSetMetaData resultMetaData;

    /**
     * When true, the builder editor starts empty instead of showing originalQuery.
     */
    private boolean emptyInitialQuery;

    /**
     * Raised while the connection combo is refilled, so that the item events fired by
     * removeAllItems and addItem are not taken as a user choice.
     */
    boolean updatingConnections;

    private PropertyExpansionContext expansionContext;

    /**
     * Set at the end of the builder dialog's buildContent. The builder's OK handler rewrites the
     * query and properties only when it is true.
     */
    private boolean queryModified;

    /**
     * Table model for the prepared-properties table, built over preparedPropertyMap. The add and
     * remove actions change rows through it.
     */
    private StringToStringMapTableModel preparedPropertiesModel;

    JXTable preparedPropertiesTable;

    /**
     * Working prepared properties. The constructors store a clone of the caller's map here, so the
     * caller's map can be put back from originalPreparedProperties on cancel while this one is
     * edited.
     */
    private StringToStringMap preparedPropertyMap;

    /**
     * Used when the connection comes from a named entry in databaseConnectionContainer. Driver,
     * connection string and password stay unset until loadMetadata or TestQueryAction copies them
     * from that entry.
     */
    public DBConnectionAndQueryWizard(DefaultDatabaseConnectionContainer databaseConnectionContainer,
                                      String queryType, MutableTestPropertyHolder propertyHolder, ModelItem modelItem, String selectedConnName,
                                      boolean storedProcedureMode, String originalQuery, boolean emptyInitialQuery,
                                      StringToStringMap preparedProperties, boolean propertiesSupressed) {
        this.databaseConnectionContainer = databaseConnectionContainer;
        this.modelItem = modelItem;
        this.queryType = queryType;
        this.propertyHolder = propertyHolder;
        this.storedProcedureMode = storedProcedureMode;
        this.selectedConnName = selectedConnName;
        originalConnName = selectedConnName;
        this.originalQuery = originalQuery;
        this.emptyInitialQuery = emptyInitialQuery;
        originalPreparedProperties = preparedProperties;
        // Without a map, preparedPropertyMap stays null until setPreparedProperties supplies one.
        if (preparedProperties != null) {
            preparedPropertyMap = (StringToStringMap) preparedProperties.clone();
        }
        expansionContext = new DefaultPropertyExpansionContext(modelItem);
        propertiesSuppressed = propertiesSupressed;
    }

    /**
     * Used when the caller supplies a driver, connection string and password directly. No
     * container is kept and selectedConnName is null, so connections are opened from these values
     * and the originals are kept for cancel.
     */
    public DBConnectionAndQueryWizard(String queryType, MutableTestPropertyHolder propertyHolder, ModelItem modelItem, String driver,
                                      String connectionString, String password, boolean storedProcedureMode, String originalQuery,
                                      boolean emptyInitialQuery, StringToStringMap preparedProperties, boolean propertiesSupressed) {
        this.modelItem = modelItem;
        this.queryType = queryType;
        this.propertyHolder = propertyHolder;
        this.storedProcedureMode = storedProcedureMode;
        this.driver = driver;
        this.connectionString = connectionString;
        this.password = password;
        originalPassword = password;
        originalDriver = driver;
        originalConnectionString = connectionString;
        selectedConnName = null;
        this.originalQuery = originalQuery;
        this.emptyInitialQuery = emptyInitialQuery;
        originalPreparedProperties = preparedProperties;
        if (preparedProperties != null) {
            preparedPropertyMap = (StringToStringMap) preparedProperties.clone();
        }
        expansionContext = new DefaultPropertyExpansionContext(modelItem);
        propertiesSuppressed = propertiesSupressed;
    }

    /**
     * If a name other than "<None>" is already chosen, stored procedures and sink inserts need the
     * form dialog, which lists sortedElementMap. Metadata is therefore loaded first, and a load
     * failure is shown and returns false. Other cases go straight to the builder dialog, which
     * opens its own connection. With "<None>" only the chooser dialog is shown, and its OK handler
     * loads metadata without opening a query dialog.
     */
    public boolean configureConnectionAndQuery() {
        if (!"<None>".equals(selectedConnName)) {

            if (storedProcedureMode || queryType.equals("DataSink Insert query")) {
                try {
                    loadMetadata(true);
                } catch (Exception e) {
                    UISupport.showErrorMessage(e.getMessage());
                    return false;
                }
                configureStoredProcedureQuery();
            } else {
                configureBuilderQuery();
            }
        } else {
            chooseConnectionDialog = new ChooseDatabaseConnectionForConfigureConnectionAndQuery();
            chooseConnectionDialog.setVisible(true);
        }
        return true;
    }

    /**
     * The hourglass covers the dialog's construction and display, and the finally block resets the
     * cursor even if construction throws.
     */
    public void configureBuilderQuery() {
        try {
            UISupport.setHourglassCursor();
            currentDialog = new ConfigureBuilderQueryForCreateBuilderQueryDialog();
            currentDialog.setVisible(true);
        } finally {
            UISupport.resetCursor();
        }
    }

    /**
     * Relies on sortedElementMap having been filled by loadMetadata, because the dialog's
     * buildContent lists and reads its entries.
     */
    public void configureStoredProcedureQuery() {
        currentDialog = new ConfigureQueryForCreateSPQueryDialog();
        currentDialog.setVisible(true);
    }

    /**
     * When the driver or the connection string is missing, a driver dialog is constructed.
     * connectionWizard is created by that dialog's buildContent; if the wizard was cancelled, the
     * working values return to the originals and the dialog is hidden rather than shown. When both
     * are present, metadata is loaded from them and the same routing as
     * configureConnectionAndQuery picks the query dialog. A metadata failure returns false after
     * the error is shown.
     */
    public boolean configureDrvConStrAndQuery() {
        if (StringUtils.isNullOrEmpty(driver) || StringUtils.isNullOrEmpty(connectionString)) {
            driverDialog = new ConfigureDriverAndConnStrForConfigureDrvConStrAndQuery();
            if (connectionWizard.isWizardCanceled()) {
                driver = originalDriver;
                connectionString = originalConnectionString;
                password = originalPassword;
                query = originalQuery;
                selectedConnName = originalConnName;
                driverDialog.setVisible(false);
            } else {
                driverDialog.setVisible(true);
            }
        } else {
            if (storedProcedureMode || queryType.equals("DataSink Insert query")) {
                try {
                    loadMetadata(false);
                } catch (Exception e) {
                    UISupport.showErrorMessage(e.getMessage());
                    return false;
                }
                configureStoredProcedureQuery();
            } else {
                configureBuilderQuery();
            }
        }
        return true;
    }

    @SneakyThrows
    private void loadDatabaseTables() {
        elementMap = new HashMap<String, DBElement>();
        try {
            DatabaseMetaData metaData = connection.getMetaData();
            ResultSet tablesNames = metaData.getTables(null, null, "%", new String[]{"TABLE"});
            DBTable t = null;
            while (tablesNames.next()) {
                String tableName = tablesNames.getString(3);
                ResultSet tableColumnNames = metaData.getColumns(null, null, tableName, null);
                Set<String> columns = new TreeSet<String>();
                while (tableColumnNames.next()) {
                    columns.add(tableColumnNames.getString(4));
                }
                t = new DBTable(tableName);
                t.setColumnNames(columns);
                elementMap.put(tableName, t);
                tableColumnNames.close();
            }
            tablesNames.close();
            sortedElementMap = new TreeMap<String, DBElement>(elementMap);
        } catch (SQLException e) {
            logger.error(e.getMessage());
            throw e;
        }
    }

    @SneakyThrows
    private void loadMetadata(boolean useExistingConn) {
        if (useExistingConn == true) {
            if (StringUtils.isNullOrEmpty(selectedConnName) || selectedConnName.equals("<Create New>")) {
                return;
            }

            selectedConnection = databaseConnectionContainer.getDatabaseConnectionByName(selectedConnName);
            driver = selectedConnection.getDriver();
            connectionString = selectedConnection.getConnectionString();
            password = selectedConnection.getPassword();
        }

        // openConnection also stores the connection in the field, and that field is what gets
        // closed below.
        connection = openConnection(driver, connectionString, password, modelItem);

        if (storedProcedureMode) {
            elementMap = new HashMap<String, DBElement>();
            try {
                DatabaseMetaData metaData = connection.getMetaData();
                // Column 3 of getProcedures is the procedure name. In getProcedureColumns, column
                // 4 is the parameter name and column 5 its kind.
                ResultSet tablesNames = metaData.getProcedures(null, null, "%");

                while (tablesNames.next()) {
                    String procName = tablesNames.getString(3);
                    ResultSet tableColumnNames = metaData.getProcedureColumns(null, null, procName, null);
                    Set<String> columns = new TreeSet<String>();
                    Set<String> inParams = new TreeSet<String>();

                    boolean hasParams = false;
                    boolean containsParamOut = false;

                    // For a select source, a procedure qualifies only if every declared parameter
                    // is IN. The first other kind sets containsParamOut, stops reading and skips
                    // the trial call, and with hasParams false the procedure is left out. For
                    // example, (IN a, OUT b) is excluded, while (IN a) goes on to the trial call.
                    if (queryType.equals("DataSource Select query")) {
                        while (tableColumnNames.next()) {
                            if (tableColumnNames.getInt(5) != DatabaseMetaData.procedureColumnIn) {
                                containsParamOut = true;
                                hasParams = false;
                                break;
                            } else {
                                inParams.add(tableColumnNames.getString(4));
                                hasParams = true;
                            }
                        }
                        if (containsParamOut == false) {

                            // call the procedure with empty arguments to find out its result columns
                            String spQuery = "{call " + procName + "(";
                            // For IN parameters a and b the loop builds "{call p( '', '',". The
                            // trailing comma is then cut and ") }" closes the text, giving "{call
                            // p( '', '') }". With no parameters the text is "{call p() }".
                            boolean spHasParams = false;
                            for (String param : inParams) {
                                spQuery += " '',";
                                spHasParams = true;
                            }
                            if (spHasParams) {
                                spQuery = spQuery.substring(0, spQuery.length() - 1);
                            }
                            spQuery += ") }";

                            // The procedure is actually executed once per metadata load, so any
                            // effect it has on the database happens here.
                            CallableStatement cs = connection.prepareCall(spQuery,
                                    ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
                            cs.execute();
                            ResultSet rs = cs.getResultSet();
                            // Column names of the first result set and of each further one reached
                            // through getMoreResults are merged into one sorted set. Any column
                            // found makes the procedure count even without IN parameters, so a
                            // procedure with neither IN parameters nor result columns is dropped.
                            if (rs != null) {
                                ResultSetMetaData rsmd = rs.getMetaData();
                                int colNum = rsmd.getColumnCount();
                                for (int i = 0; i < colNum; i++) {
                                    columns.add(rsmd.getColumnName(i + 1));
                                }
                                while (cs.getMoreResults()) {
                                    rs = cs.getResultSet();
                                    rsmd = rs.getMetaData();
                                    colNum = rsmd.getColumnCount();
                                    for (int i = 0; i < colNum; i++) {
                                        columns.add(rsmd.getColumnName(i + 1));
                                    }
                                }
                                if (columns.size() > 0) {
                                    hasParams = true;
                                }
                            }
                            cs.close();
                        }

                        // For a select source, inParams holds the IN names to bind and outParams
                        // holds the result columns offered in the form.
                        if (hasParams) {
                            StoredProcedure sp = new StoredProcedure(procName);
                            sp.setInParams(inParams);
                            sp.setOutParams(columns);
                            elementMap.put(procName, sp);
                        }
                    } else if (queryType.equals("DataSink Insert query")) {
                        columns.clear();

                        while (tableColumnNames.next()) {
                            if (tableColumnNames.getInt(5) != DatabaseMetaData.procedureColumnIn
                                    && tableColumnNames.getInt(5) != DatabaseMetaData.procedureColumnInOut) {
                                hasParams = false;
                                break;
                            } else {
                                columns.add(tableColumnNames.getString(4));
                                hasParams = true;
                            }
                        }
                        if (hasParams) {
                            StoredProcedure sp = new StoredProcedure(procName);
                            sp.setInParams(columns);
                            sp.setOutParams(inParams);
                            elementMap.put(procName, sp);
                        }
                    }
                    tableColumnNames.close();
                }
                // The TreeMap copy lists procedures in name order. The connection is closed only
                // after all procedure metadata has been read.
                sortedElementMap = new TreeMap<String, DBElement>(elementMap);
                connection.close();

            } catch (SQLException e) {
                logger.error(e.getMessage());
                throw e;
            }
            // Reached only after the connection is closed. The message stays empty for a query
            // type that is neither the select nor the insert literal.
            if (sortedElementMap.size() == 0) {

                String message = "";
                if (queryType.equals("DataSource Select query")) {
                    message = "There are no stored procedures with returning values for DataSource TestStep";
                } else if (queryType.equals("DataSink Insert query")) {
                    message = "There are no stored procedures with only InputParams for DataSink TestStep";
                }
                throw new SoapUIException(message);
            }
        } else {
            // Outside procedure mode, tables are loaded for both query types and the connection is
            // closed afterwards.
            loadDatabaseTables();
            connection.close();
        }
    }

    /**
     * A fresh expansion context resolves property expansions in the driver, connection string and
     * password against modelItem. The connection is also kept in the field, and the caller closes
     * it.
     */
    private Connection openConnection(String driver, String connectionString, String password, ModelItem modelItem)
            throws SQLException, SoapUIException {
        PropertyExpansionContext expansionContext = new DefaultPropertyExpansionContext(modelItem);
        connection = JdbcUtils.initConnection(expansionContext, driver, connectionString, password);
        return connection;
    }

    public String getDriver() {
        return driver;
    }

    public String getConnectionString() {
        return connectionString;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getSelectedDbConnName() {
        return selectedConnName;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Once a connection dialog has built its checkbox, the checkbox's current state wins over the
     * mode given at construction, so the form dialog sees the user's latest choice.
     */
    public boolean isStoredProcedure() {
        if (storedProcedureCheckBox == null) {
            return storedProcedureMode;
        } else {
            return storedProcedureCheckBox.isSelected();
        }
    }

    /**
     * Needs the builder dialog's preview widgets. Null column identifiers drop all columns, and
     * removing row 0 rowCount times empties the model. The tab at index 1 is then retitled, for
     * example "Result Preview (0 rows)".
     */
    private void clearResultPreview() {
        previewModel.setColumnIdentifiers((Vector) null);
        int rowCount = previewModel.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            previewModel.removeRow(0);
        }
        if (rowCount > 0) {
            previewModel.fireTableRowsDeleted(0, rowCount - 1);
        }
        resultTabs.setTitleAt(1, "Result Preview (" + previewModel.getRowCount() + " rows)");
        previewTable.revalidate();
    }

    public PropertyHolderTable getPropertyHolderTable() {
        return null;
    }

    /**
     * Stores the given map itself, not a copy. buildContent and TestQueryAction read it from here.
     */
    public void setPreparedProperties(StringToStringMap preparedProperties) {
        preparedPropertyMap = preparedProperties;
    }

    public StringToStringMap getPreparedProperties() {
        return preparedPropertyMap;
    }

    /**
     * Drops the reference to the last query dialog and leaves every other field as it is.
     */
    public void release() {
        currentDialog = null;
    }

    /**
     * Marker type that lets tables and procedures share one map. Readers cast to DBTable or
     * StoredProcedure according to the current mode.
     */
    private interface DBElement {

    }

    /**
     * Holds only the column names; the table's name lives as its key in elementMap.
     */
    private class DBTable implements DBElement {
        private Set<String> columnNames;

        public DBTable(String name) {
        }

        public Set<String> getColumnNames() {
            return columnNames;
        }

        public void setColumnNames(Set<String> columnNames) {
            this.columnNames = columnNames;
        }
    }

    /**
     * For a select source, inParams are the IN names and outParams the result columns. For a sink
     * insert, inParams are the IN and INOUT names and outParams is empty.
     */
    private class StoredProcedure implements DBElement {
        private String procName;

        private Set<String> inParamNames;
        private Set<String> outParamNames;

        public StoredProcedure(String name) {
            procName = name;
        }

        public String getStoredProcName() {
            return procName;
        }

        public Set<String> getInParams() {
            return inParamNames;
        }

        public Set<String> getOutParams() {
            return outParamNames;
        }

        public void setInParams(Set<String> paramNames) {
            inParamNames = paramNames;
        }

        public void setOutParams(Set<String> paramNames) {
            outParamNames = paramNames;
        }
    }

    /**
     * Dialog listing the connection names of the project's active environment, with a "Stored
     * procedure" checkbox. Subclasses decide what OK and cancel do.
     */
    abstract class ChooseDatabaseConnection extends SimpleDialog {

        public ChooseDatabaseConnection() {
            super("Select Conenection", "Selecting Database Connection", null, true);
        }

        protected void afterHide() {
            dispose();
        }

        protected Component buildContent() {
            // The cast chain throws ClassCastException when modelItem's parent is not a
            // WsdlTestCase.
            WsdlProjectPro project = (WsdlProjectPro) ((WsdlTestCase) modelItem.getParent()).getTestSuite().getProject();
            connectionComboBox = new JComboBox(databaseConnectionContainer.getDatabaseConnectionsNames(project
                    .getActiveEnvironment()));
            form = new SimpleForm();
            form.addSpace(5);
            form.append("Connection", connectionComboBox);

            // Preselects the current name. Unless the name is "<None>", the combo's value is read
            // back and resolved, so a name the combo does not list leaves whatever the combo
            // already showed.
            connectionComboBox.setSelectedItem(selectedConnName);

            if (!"<None>".equals(selectedConnName)) {
                selectedConnName = form.getComponentValue("Connection");
                selectedConnection = databaseConnectionContainer.getDatabaseConnectionByName(selectedConnName);
            }
            // The names are fetched again each time the list opens, so connections added elsewhere
            // appear, and the previous selection is restored. The updatingConnections flag mutes
            // the item listener during the refill.
            connectionComboBox.addPopupMenuListener(new PopupMenuListener() {
                public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                    updatingConnections = true;
                    String[] itemsBeforeRefresh;
                    WsdlProjectPro project = (WsdlProjectPro) ((WsdlTestCase) modelItem.getParent()).getTestSuite()
                            .getProject();
                    itemsBeforeRefresh = databaseConnectionContainer.getDatabaseConnectionsNames(project
                            .getActiveEnvironment());
                    String selectedItem = (String) connectionComboBox.getSelectedItem();
                    connectionComboBox.removeAllItems();
                    for (String item : itemsBeforeRefresh) {
                        connectionComboBox.addItem(item);
                        if (!StringUtils.isNullOrEmpty(selectedItem)) {
                            connectionComboBox.setSelectedItem(selectedItem);
                        }
                    }
                    updatingConnections = false;
                }

                public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                }

                public void popupMenuCanceled(PopupMenuEvent e) {
                }
            });

            connectionComboBox.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    // DESELECTED events and events fired during the refill are ignored, so only
                    // the newly selected item is handled.
                    if (!updatingConnections && e.getStateChange() != ItemEvent.DESELECTED) {
                        selectedConnName = form.getComponentValue("Connection");
                        if ("<Create New>".equals(selectedConnName)) {
                            // Creation is deferred with invokeLater so the current item event
                            // finishes first. On success the new name is added and selected, which
                            // fires this listener again with a real name. If creation returns
                            // null, the popup and the chooser are closed and the name and query go
                            // back to their originals.
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    selectedConnection = databaseConnectionContainer.createNewConnection();
                                    if (selectedConnection != null) {
                                        createdConnectionName = selectedConnection.getName();
                                        connectionComboBox.addItem(createdConnectionName);
                                        connectionComboBox.setSelectedItem(createdConnectionName);
                                    } else {
                                        connectionComboBox.setSelectedItem(" ");
                                        connectionComboBox.setPopupVisible(false);
                                        chooseConnectionDialog.setVisible(false);
                                        selectedConnName = originalConnName;
                                        query = originalQuery;
                                    }
                                }
                            });
                        } else {
                            selectedConnection = databaseConnectionContainer.getDatabaseConnectionByName(selectedConnName);
                        }
                    }
                }
            });

            // Starts from storedProcedureMode; the OK handler copies its state back into that
            // field.
            storedProcedureCheckBox = new JCheckBox("Select if this is a stored procedure", storedProcedureMode);
            form.append("Stored procedure", storedProcedureCheckBox);
            form.addSpace(5);
            return form.getPanel();
        }
    }

    private final class ConfigureBuilderQueryForCreateBuilderQueryDialog extends ConfigureBuilderQuery {
        /**
         * When queryModified is set, the query builder's statistics list the output columns. If
         * properties are allowed and the checkbox is ticked, all properties are removed and one is
         * added per output column, named by its alias. The possibly rewritten query is stored
         * through setQuery either way.
         */
        @Override
        protected final boolean handleOk() {
            if (queryModified) {
                QueryStatistics statistics = queryBuilder.getQueryStatistics();
                StatisticsOutputColumnList columns = statistics.getOutputColumns();

                if (!propertiesSuppressed && affectPropertiesField.getComponent().isSelected()) {
                    // Existing properties are removed first, so the holder ends up with only the
                    // output-column names.
                    for (String property : propertyHolder.getPropertyNames()) {
                        propertyHolder.removeProperty(property);
                    }
                    String newColumnName = "";
                    for (int i = 0; i < columns.getCount(); i++) {
                        StatisticsOutputColumn outputColumn = columns.get(i);
                        String propertyName = outputColumn.getExpressionAlias();
                        // Each pass starts from query as already rewritten by the previous
                        // columns, because query is reassigned at the end of every pass.
                        String newQuery = query;
                        String endOfTheQuery = "";
                        // The query is split at the first word "FROM" found case-insensitively, and
                        // only the part before it is edited. A FROM at position 0 is not treated
                        // as a split point. For "select t.a from t" with an unaliased column
                        // "t.a", the head becomes "select t.a as t_a " and the rejoined query is
                        // "select t.a as t_a from t", which gives a property named t_a.
                        Matcher fromMatcher = Pattern.compile("(?i)\\bFROM\\b").matcher(newQuery);
                        int placeToEdit = fromMatcher.find() ? fromMatcher.start() : -1;
                        if (placeToEdit > 0) {
                            newQuery = query.substring(0, placeToEdit);
                            endOfTheQuery = query.substring(placeToEdit);
                        }
                        // An unaliased column gets an alias made from its expression with dots
                        // turned into underscores, and that alias is written into the head of the
                        // query.
                        if (StringUtils.isNullOrEmpty(outputColumn.getExpressionAlias())) {
                            String expression = outputColumn.getExpression();
                            newColumnName = expression.replace('.', '_');
                            // The lookarounds match only a standalone occurrence. For expression
                            // "a" in "select ab, t.a, a ", neither ab nor t.a matches, and the
                            // last one becomes "a as a". quoteReplacement keeps any $ or \ in the
                            // expression literal.
                            newQuery = newQuery.replaceFirst("(?<![\\w.])" + Pattern.quote(expression) + "(?![\\w.])",
                                    Matcher.quoteReplacement(expression + " as " + newColumnName));
                            propertyName = newColumnName;
                        }

                        // The head and the tail starting at FROM are rejoined. When no FROM after
                        // position 0 exists, the tail is empty and the whole query was edited.
                        query = newQuery + endOfTheQuery;
                        propertyHolder.addProperty(propertyName);
                    }
                }

                setQuery(query);
            }
            return true;

        }

        /**
         * With no license or an expired one, nothing is rolled back. Otherwise a connection
         * created in this session is removed and the name restored, or else the driver values and
         * prepared properties are restored. The query goes back to originalQuery in both cases.
         */
        @Override
        protected final boolean handleCancel() {
            if (SoapUIPro.getLicenseData() != null && !SoapUIPro.getLicenseData().isExpired()) {
                if (!StringUtils.isNullOrEmpty(createdConnectionName)) {
                    databaseConnectionContainer.removeDatabaseConnectionByName(createdConnectionName);
                    selectedConnName = originalConnName;
                } else {
                    driver = originalDriver;
                    connectionString = originalConnectionString;
                    password = originalPassword;
                    preparedPropertyMap = originalPreparedProperties;
                }
                query = originalQuery;
            }
            return true;
        }
    }

    private final class ConfigureQueryForCreateSPQueryDialog extends ConfigureQuery {
        /**
         * For a select source, the procedure's IN names become ":name" placeholders and
         * preparedPropertyMap is replaced by those names with empty values. For example, procedure
         * getUser with IN id gives "{call getUser(:id)};" and {id=""}. For a sink insert, each
         * selected column gets a "?" placeholder: table t with a and b gives "insert into t(a,b)
         * values (?,?);", and procedure p gives "{call p(?,?)};".
         */
        @Override
        protected final boolean handleOk() {
            String query = null;
            String[] selectedColumns = StringUtils.toStringArray(columnSelectList.getSelectedOptions());
            String selectedTable = (String) tableSelectField.getSelectedOptions()[0];

            Set<String> parameters = new TreeSet<String>();
            StringBuffer newcolumnNames = new StringBuffer();
            StringBuffer newPropertyList = new StringBuffer();
            StoredProcedure sp;
            if (queryType.equals("DataSource Select query")) {
                sp = (StoredProcedure) sortedElementMap.get(selectedTable);
                parameters = sp.getInParams();
                preparedPropertyMap = new StringToStringMap();
                // With no IN parameters, the selected result columns fill the lists instead, and
                // the call below is written with empty parentheses.
                if (!parameters.isEmpty()) {
                    for (String param : parameters) {
                        newcolumnNames.append(param + ",");
                        newPropertyList.append(":" + param + ",");
                        preparedPropertyMap.put(param, "");
                    }
                } else {
                    if (selectedColumns.length > 0) {
                        for (String column : selectedColumns) {
                            newcolumnNames.append(column + ",");
                            newPropertyList.append(":" + column + ",");
                        }
                    }
                }
            } else if (queryType.equals("DataSink Insert query")) {
                if (isStoredProcedure()) {
                    sp = (StoredProcedure) sortedElementMap.get(selectedTable);
                    parameters = sp.getInParams();
                } else {
                    DBTable dbTable = (DBTable) sortedElementMap.get(selectedTable);
                    parameters = dbTable.getColumnNames();
                }
                // Each selected column adds its name and one "?" placeholder.
                for (String column : selectedColumns) {
                    newcolumnNames.append(column + ",");
                    newPropertyList.append("?,");
                }
            }

            String selectColumnList = "";
            String selectParameterList = "";
            String endCharacter = ";";

            if (newcolumnNames.length() > 0) {
                // Only the final comma is cut, so "a,b," becomes "a,b" and "?,?," becomes "?,?".
                selectColumnList = newcolumnNames.substring(0, newcolumnNames.lastIndexOf(","));
                selectParameterList = newPropertyList.substring(0, newPropertyList.lastIndexOf(","));
            }

            // With no table or nothing collected, and unless properties are suppressed, all
            // properties are removed and the query is set to null for either query type.
            if (StringUtils.isNullOrEmpty(selectedTable) || StringUtils.isNullOrEmpty(newcolumnNames.toString())) {
                if (!propertiesSuppressed) {
                    if (queryType.equals("DataSource Select query")) {
                        for (String property : propertyHolder.getPropertyNames()) {
                            propertyHolder.removeProperty(property);
                        }
                    } else if (queryType.equals("DataSink Insert query")) {
                        for (String property : propertyHolder.getPropertyNames()) {
                            propertyHolder.removeProperty(property);
                        }
                    }
                    setQuery(null);
                }
            } else {

                // storedProcedureMode picks JDBC call syntax over plain SELECT or INSERT text, and
                // each form ends with ";".
                if (storedProcedureMode) {

                    if (queryType.equals("DataSource Select query")) {
                        if (parameters.size() > 0) {
                            query = "{call " + selectedTable + "(" + selectParameterList + ")" + "}" + endCharacter;
                        } else {
                            query = "{call " + selectedTable + "()" + "}" + endCharacter;
                        }
                    } else if (queryType.equals("DataSink Insert query")) {
                        query = "{call " + selectedTable + "(" + selectParameterList + ")" + "}" + endCharacter;
                    }
                } else {
                    if (queryType.equals("DataSource Select query")) {
                        // A plain select outside procedure mode looks like "select a,b from t;".
                        query = "select " + selectColumnList + " from " + selectedTable + endCharacter;
                    } else if (queryType.equals("DataSink Insert query")) {
                        query = "insert into " + selectedTable + "(" + selectColumnList + ")" + " values ("
                                + selectParameterList + ")" + endCharacter;
                    }
                }

                // Properties are replaced by the selected column names, not by the procedure
                // parameters.
                if (!propertiesSuppressed && affectPropertiesField.getComponent().isSelected()) {
                    for (String property : propertyHolder.getPropertyNames()) {
                        propertyHolder.removeProperty(property);
                    }

                    for (String name : selectedColumns) {
                        propertyHolder.addProperty(name);
                    }
                }
                setQuery(query);
            }
            return true;
        }

        /**
         * Same rollback as the builder dialog's cancel, but without the license condition.
         */
        @Override
        protected final boolean handleCancel() {
            if (!StringUtils.isNullOrEmpty(createdConnectionName)) {
                databaseConnectionContainer.removeDatabaseConnectionByName(createdConnectionName);
                selectedConnName = originalConnName;
            } else {
                driver = originalDriver;
                connectionString = originalConnectionString;
                password = originalPassword;
                preparedPropertyMap = originalPreparedProperties;
            }
            query = originalQuery;
            return true;
        }
    }

    private final class ChooseDatabaseConnectionForConfigureConnectionAndQuery extends ChooseDatabaseConnection {

        /**
         * Adopts the combo value; choosing "<None>" closes the dialog without loading metadata.
         * createdConnectionName is cleared, so later cancel handlers restore driver settings
         * instead of deleting the chosen connection. The checkbox sets the mode before
         * loadMetadata runs, and a failure is shown and returns false.
         */
        @Override
        protected final boolean handleOk() {

            selectedConnName = (String) connectionComboBox.getSelectedItem();
            createdConnectionName = null;
            if ("<None>".equals(selectedConnName)) {
                return true;
            }

            storedProcedureMode = storedProcedureCheckBox.isSelected();

            try {
                loadMetadata(true);
            } catch (Exception e) {
                UISupport.showErrorMessage(e.getMessage());
                return false;
            }

            return true;
        }

        /**
         * Removes the connection named by createdConnectionName and restores the name and query.
         */
        @Override
        protected final boolean handleCancel() {
            databaseConnectionContainer.removeDatabaseConnectionByName(createdConnectionName);
            selectedConnName = originalConnName;
            query = originalQuery;
            return true;
        }
    }

    private final class ConfigureDriverAndConnStrForConfigureDrvConStrAndQuery extends ConfigureDriverAndConnString {

        /**
         * Takes the typed driver values and the checkbox as they stand and loads metadata from
         * them. The query dialog is chosen by the same rule as the entry methods: procedures or
         * sink inserts get the form dialog, anything else gets the builder.
         */
        @Override
        protected final boolean handleOk() {
            try {
                storedProcedureMode = storedProcedureCheckBox.isSelected();
                loadMetadata(false);
            } catch (Exception e) {
                UISupport.showErrorMessage(e.getMessage());
                return false;
            }
            if (storedProcedureMode || queryType.equals("DataSink Insert query")) {
                configureStoredProcedureQuery();
            } else {
                configureBuilderQuery();
            }
            return true;
        }

        /**
         * Restores driver settings and the query, and leaves the mode and prepared properties as
         * they are.
         */
        @Override
        protected final boolean handleCancel() {
            driver = originalDriver;
            connectionString = originalConnectionString;
            password = originalPassword;
            query = originalQuery;
            return true;
        }
    }

    private abstract class ConfigureDriverAndConnString extends SimpleDialog {

        public ConfigureDriverAndConnString() {
            super("Configure driver and connection string", "Configuring driver and connection string", null, true);
        }

        protected void afterHide() {
            dispose();
        }

        /**
         * First runs DatabaseConnectionWizard seeded with the current values and copies its
         * results. It then shows them in text fields whose document listeners write each edit
         * straight back into driver, connectionString and password. The password field is visible
         * only when the connection string at build time needs one.
         */
        protected Component buildContent() {
            connectionWizard = new DatabaseConnectionWizard(modelItem, driver, connectionString, password);
            connectionWizard.configure();
            driver = connectionWizard.getDriver();
            connectionString = connectionWizard.getConnectionString();
            password = connectionWizard.getPassword();

            form = new SimpleForm();

            JTextField driverField = form.appendTextField("Driver", "JDBC Driver to use");
            driverField.setText(driver);
            driverField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
                @Override
                public void update(Document document) {
                    driver = form.getComponentValue("Driver");
                }
            });

            JTextField connStr = form.appendTextField("Connection String", "JDBC Driver Connection String");
            connStr.setText(connectionString);
            connStr.getDocument().addDocumentListener(new DocumentListenerAdapter() {
                @Override
                public void update(Document document) {
                    connectionString = form.getComponentValue("Connection String");
                }
            });

            JPasswordField passwordField = form.appendPasswordField("Password", "Connection String Password");
            passwordField.setVisible(false);
            if (DatabaseConnection.isNeededPassword(connectionString)) {
                passwordField.setText(password);
                passwordField.setVisible(true);

            }
            passwordField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
                @Override
                public void update(Document document) {
                    password = form.getComponentValue("Password");
                }
            });

            storedProcedureCheckBox = new JCheckBox("Select if this is a stored procedure", storedProcedureMode);
            form.addSpace(5);
            form.append("Stored procedure", storedProcedureCheckBox);
            return form.getPanel();
        }
    }

    private class RemovePreparedPropertyAction extends AbstractAction {
        private DBConnectionAndQueryWizard wizard;

        public RemovePreparedPropertyAction() {
            wizard = DBConnectionAndQueryWizard.this;
            putValue(Action.SMALL_ICON, UISupport.createImageIcon("/remove_property.gif"));
            putValue(Action.SHORT_DESCRIPTION, "Removes the selected Prepared Properties from this DataSource");
        }

        /**
         * A row index of -1 means nothing is selected, and the row is removed only after the user
         * confirms.
         */
        public void actionPerformed(ActionEvent e) {
            int ix = wizard.preparedPropertiesTable.getSelectedRow();
            if (ix != -1 && UISupport.confirm("Delete selected property?", "Remove Property")) {
                preparedPropertiesModel.remove(ix);
            }
        }
    }

    class AddPreparedPropertyAction extends AbstractAction {
        public AddPreparedPropertyAction() {
            putValue(Action.SMALL_ICON, UISupport.createImageIcon("/add_property.gif"));
            putValue(Action.SHORT_DESCRIPTION, "Adds a Prepared Property");
        }

        /**
         * prompt returns null on cancel. The new row gets an empty value. The outer invokeLater
         * scrolls to and selects the last row on a later event-queue pass. The inner one then
         * starts editing column 1, the value, and focuses its editor after that selection has been
         * processed.
         */
        public void actionPerformed(ActionEvent e) {
            Object name = UISupport.prompt("Specify name of property to add", "Add Property", "");
            if (name != null) {
                preparedPropertiesModel.add(name.toString(), "");
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        int ix = preparedPropertiesTable.getRowCount() - 1;
                        preparedPropertiesTable.scrollRectToVisible(preparedPropertiesTable.getCellRect(ix, 1, true));
                        preparedPropertiesTable.setRowSelectionInterval(ix, ix);
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                preparedPropertiesTable.editCellAt(preparedPropertiesTable.getRowCount() - 1, 1);
                                preparedPropertiesTable.getEditorComponent().requestFocusInWindow();
                            }
                        });
                    }
                });
            }
        }
    }

    private class ClearPreviewAction extends AbstractAction {
        private DBConnectionAndQueryWizard wizard;

        public ClearPreviewAction() {
            wizard = DBConnectionAndQueryWizard.this;
            putValue(Action.SMALL_ICON, UISupport.createImageIcon("/clear_properties.gif"));
            putValue(Action.SHORT_DESCRIPTION, "Clears result preview");
        }

        public void actionPerformed(ActionEvent e) {
            clearResultPreview();
        }
    }

    /**
     * Dialog with the visual query builder above, and below it tabs for the SQL editor with
     * prepared properties and for the result preview. metadataConnection stays open while the
     * dialog is up so the builder can read metadata.
     */
    private abstract class ConfigureBuilderQuery extends SimpleDialog {
        private JSplitPane splitPane;

        private Connection metadataConnection;

        public ConfigureBuilderQuery() {
            super("Build SQL Query", "Build the SQL for this " + queryType, null, true);
        }

        /**
         * Closes the builder's metadata connection before disposing the window; a close failure is
         * only logged.
         */
        protected void afterHide() {
            if (metadataConnection != null) {
                try {
                    metadataConnection.close();
                } catch (SQLException e) {
                    SoapUI.logError(e);
                }
            }
            dispose();
        }

        @Override
        protected Component buildContent() {
            // Without a valid license, the content is only a button to enter one. The rest is
            // skipped, including the setting of queryModified.
            if (SoapUIPro.getLicenseData() == null || SoapUIPro.getLicenseData().isExpired()) {
                return new JButton(new EnterMissingLicenseAction());
            }

            JComponent content = null;

            UISupport.setHourglassCursor();
            try {
                sqlEditor = SyntaxEditorUtil.createDefaultSQLSyntaxTextArea();
                PropertyExpansionPopupListener.enable(sqlEditor, modelItem);

                JXToolBar toolbar = UISupport.createToolbar();
                toolbar.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
                testQueryButton = UISupport.createToolbarButton(new TestQueryAction());
                toolbar.addFixed(testQueryButton);
                boolean isEnabled = StringUtils.isNullOrEmpty(sqlEditor.getText());
                testQueryButton.setEnabled(isEnabled);

                toolbar.addFixed(UISupport.createToolbarButton(new ClearPreviewAction()));

                resultTabs = new JTabbedPane();

                JPanel sqlQueryPanel = new JPanel();
                JXToolBar sqlQueryToolBar = UISupport.createSmallToolbar();
                RemovePreparedPropertyAction removePreparedPropertyAction =
                        new RemovePreparedPropertyAction();
                AddPreparedPropertyAction addPreparedPropertyAction =
                        new AddPreparedPropertyAction();
                sqlQueryToolBar.add(UISupport.createToolbarButton(addPreparedPropertyAction));
                sqlQueryToolBar.add(UISupport.createToolbarButton(removePreparedPropertyAction));

                // The model starts over preparedPropertyMap. Each entry is then passed to add
                // again with its value run through property expansion, so the table shows expanded
                // values.
                preparedPropertiesModel = new StringToStringMapTableModel(preparedPropertyMap, "Name", "Value", true);
                preparedPropertiesTable = JTableFactory.getInstance().makeJXTable(preparedPropertiesModel);
                preparedPropertiesTable.setHorizontalScrollEnabled(true);

                sqlQueryPanel.setLayout(new BorderLayout(2, 2));
                sqlQueryPanel.add(sqlQueryToolBar, BorderLayout.NORTH);
                sqlQueryPanel.add(new JScrollPane(preparedPropertiesTable), BorderLayout.CENTER);
                if (preparedPropertyMap != null) {
                    for (String key : preparedPropertyMap.keySet()) {
                        String propertyValue = PropertyExpander.expandProperties(expansionContext, preparedPropertyMap.get(key));
                        preparedPropertiesModel.add(key, propertyValue);
                    }
                }

                JSplitPane sqlSplitPane = UISupport.createVerticalSplit(sqlQueryPanel, new JScrollPane(sqlEditor));
                // A divider at 120 pixels keeps the prepared-properties table above the editor
                // small.
                sqlSplitPane.setDividerLocation(120);

                resultTabs.addTab("Sql Preview", sqlSplitPane);

                // The preview starts empty; TestQueryAction fills it and ClearPreviewAction
                // empties it.
                previewModel = new DefaultTableModel();
                previewTable = JTableFactory.getInstance().makeJXTable(previewModel);
                previewTable.setHorizontalScrollEnabled(true);
                previewTable.setColumnControlVisible(true);
                resultPreviewPanel = new JScrollPane(previewTable);
                resultTabs.addTab("Result Preview", resultPreviewPanel);
                JPanel panel = new JPanel(new BorderLayout());
                panel.add(toolbar, BorderLayout.NORTH);
                panel.add(resultTabs, BorderLayout.CENTER);

                JComponent panel2 = panel;

                try {
                    // The builder and its tree options are set up only once per wizard.
                    // beginUpdate and endUpdate bracket each batch of option changes, and system
                    // tables, views, procedures and synonyms are hidden from the metadata tree.
                    if (queryBuilder == null) {
                        queryBuilder = new QueryBuilder();

                        queryBuilder.beginUpdate();
                        ImageIcon tableIcon = UISupport.createImageIcon("/aqb-table.png");
                        ImageIcon fromIcon = UISupport.createImageIcon("/aqb-folder-table.png");
                        ImageIcon fromObjIcon = UISupport.createImageIcon("/aqb-folder.png");
                        ImageIcon fieldIcon = UISupport.createImageIcon("/aqb-folder-bullet-green.png");
                        ImageIcon fieldsIcon = UISupport.createImageIcon("/aqb-database-table.png");
                        ImageIcon queriesIcon = UISupport.createImageIcon("/aqb-chart-organisation.png");
                        ImageIcon databaseIcon = UISupport.createImageIcon("/aqb-bullet-green.png");
                        ImageIcon sysViewIcon = UISupport.createImageIcon("/aqb-view.png");
                        ImageIcon synonymIcon = UISupport.createImageIcon("/aqb-synonym.png");
                        ImageIcon procedureIcon = UISupport.createImageIcon("/aqb-procedure.png");

                        QueryStructureTreeOptions queryStructureTreeOptions = queryBuilder
                                .getQueryStructureTreeOptions();
                        queryStructureTreeOptions.beginUpdate();
                        queryStructureTreeOptions.setFieldIcon(databaseIcon);
                        queryStructureTreeOptions.setFieldsIcon(fieldIcon);
                        queryStructureTreeOptions.setFromIcon(fromIcon);
                        queryStructureTreeOptions.setFromObjIcon(fieldsIcon);
                        queryStructureTreeOptions.setQueriesIcon(queriesIcon);
                        queryStructureTreeOptions.endUpdate();

                        MetadataTreeOptions metadataTreeOptions = queryBuilder.getMetadataTreeOptions();
                        metadataTreeOptions.beginUpdate();
                        metadataTreeOptions.setGroupingType(ObjectsGroupingType.DatabaseSchemaType);
                        metadataTreeOptions.setSortingType(ObjectsSortingType.SchemaTypeName);
                        metadataTreeOptions.setDatabaseIcon(fromObjIcon);
                        metadataTreeOptions.setSchemaIcon(fromObjIcon);
                        metadataTreeOptions.setTablesNodeIcon(fromObjIcon);
                        metadataTreeOptions.setViewsNodeIcon(fromObjIcon);
                        metadataTreeOptions.setProceduresNodeIcon(fromObjIcon);
                        metadataTreeOptions.setSynonymsNodeIcon(fromObjIcon);
                        metadataTreeOptions.setSystemTablesIcon(tableIcon);
                        metadataTreeOptions.setSystemViewsIcon(sysViewIcon);
                        metadataTreeOptions.setSystemProceduresIcon(procedureIcon);
                        metadataTreeOptions.setSystemSynonymsIcon(synonymIcon);
                        metadataTreeOptions.setUserTablesIcon(tableIcon);
                        metadataTreeOptions.setUserViewsIcon(sysViewIcon);
                        metadataTreeOptions.setUserProceduresIcon(procedureIcon);
                        metadataTreeOptions.setUserSynonymsIcon(synonymIcon);
                        metadataTreeOptions.setShowSystemTables(false);
                        metadataTreeOptions.setShowSystemViews(false);
                        metadataTreeOptions.setShowSystemProcedures(false);
                        metadataTreeOptions.setShowSystemSynonyms(false);
                        metadataTreeOptions.endUpdate();

                        queryBuilder.endUpdate();

                        sqlBuilder = new PlainTextSQLBuilder();
                        sqlBuilder.setQueryBuilder(queryBuilder);


                        // Each SQL change in the builder is copied into the editor, whose document
                        // listener then updates query, so builder edits reach query through the
                        // editor. A failure is shown and rethrown.
                        sqlBuilder.addSQLUpdatedEventListener(new SQLUpdatedEventListener() {
                            public void sqlUpdatedEventOccurred(SQLUpdatedEvent sqlUpdatedEvent) {
                                try {
                                    sqlEditor.setText(sqlBuilder.getSQL());
                                } catch (QueryBuilderException ex) {
                                    UISupport.showErrorMessage(ex.getMessage());
                                    throw ex;
                                }
                            }
                        });
                    }

                    // A named connection found in the container is used first. If there is none,
                    // the typed driver and connection string are used when both are set; otherwise
                    // conn stays null, and that null is handed to the metadata provider.
                    Connection conn = null;
                    if (databaseConnectionContainer != null) {
                        selectedConnection = databaseConnectionContainer
                                .getDatabaseConnectionByName(selectedConnName);
                    }
                    if (selectedConnection != null) {
                        conn = JdbcUtils.initConnection(expansionContext, selectedConnection
                                .getDriver(), selectedConnection.getConnectionString(),
                                selectedConnection.getPassword());
                    } else {
                        if (!(StringUtils.isNullOrEmpty(driver) || StringUtils.isNullOrEmpty(connectionString))) {
                            conn = JdbcUtils.initConnection(expansionContext, driver, connectionString, password);
                        }
                    }
                    if (metadataProvider == null) {
                        metadataProvider = new JdbcMetadataProvider();
                    }

                    metadataProvider.setConnection(conn);
                    // Kept so that afterHide can close it.
                    metadataConnection = conn;

                    if (syntaxProvider == null) {
                        syntaxProvider = new AutoSyntaxProvider();
                    }

                    queryBuilder.setSyntaxProvider(syntaxProvider);
                    queryBuilder.setMetadataProvider(metadataProvider);
                    // A metadata refresh failure is only shown, so the dialog still opens.
                    try {
                        queryBuilder.refreshMetadata();
                    } catch (QueryBuilderException e) {
                        UISupport.showErrorMessage(e.getMessage());
                    }
                } catch (SQLException e) {
                    // Connection failures are shown and the dialog is still built, without
                    // metadata.
                    UISupport.showErrorMessage("Failed to connect: \n" + e.getMessage());
                } catch (SoapUIException e1) {
                    UISupport.showErrorMessage(e1.getMessage());
                    SoapUI.logError(e1);
                }

                // The builder sits above the panel holding the toolbar and the SQL and preview
                // tabs.
                splitPane = UISupport.createVerticalSplit(new JScrollPane(queryBuilder), panel2);

                sqlEditor.getDocument().addDocumentListener(new DocumentListenerAdapter() {
                    @Override
                    public void update(Document document) {
                        query = sqlEditor.getText();
                    }
                });

                // Outside procedure mode, text edited by hand is parsed back into the builder on
                // focus loss so both views agree. Parse errors are shown and the text is kept.
                sqlEditor.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusLost(FocusEvent e) {
                        if (!storedProcedureMode) {
                            try {
                                queryBuilder.setSQL(sqlEditor.getText());
                            } catch (QueryBuilderException e1) {
                                UISupport.showErrorMessage(e1.getMessage());
                            }
                        }
                    }
                });

                // The editor starts empty or with originalQuery, and outside procedure mode that
                // text is parsed into the builder.
                if (emptyInitialQuery) {
                    sqlEditor.setText("");
                } else {
                    sqlEditor.setText(originalQuery);
                }

                if (!storedProcedureMode) {
                    try {
                        queryBuilder.setSQL(sqlEditor.getText());
                    } catch (QueryBuilderException e) {
                        UISupport.showErrorMessage(e.getMessage());
                    }
                }
                // The "Add Properties" checkbox exists only when properties are not suppressed.
                // handleOk tests propertiesSuppressed first, so it reads the checkbox only in that
                // case.
                if (!propertiesSuppressed) {
                    JPanel panel1 = new JPanel(new BorderLayout());
                    panel1.add(splitPane, BorderLayout.CENTER);

                    form = new SimpleForm();

                    affectPropertiesField = new JCheckBoxFormField("Affect properties");
                    affectPropertiesField.getComponent().setSelected(true);
                    affectPropertiesField.setToolTip("Selects to automatically add TestStep Properties for result columns");
                    form.append("Add Properties", affectPropertiesField.getComponent());
                    panel1.add(form.getPanel(), BorderLayout.SOUTH);
                    content = panel1;

                } else {
                    content = splitPane;
                }
            } finally {
                UISupport.resetCursor();
            }
            // Marks the content as built, which enables the OK handler's rewrite of the query and
            // properties.
            queryModified = true;
            return content;
        }

        @Override
        protected void beforeShow() {
            setSize(900, 850);
            // The proportional divider is set in a later event so that it is applied once the
            // split pane has a size; a fractional location needs a laid-out component.
            if (splitPane != null) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        splitPane.setDividerLocation(0.65);
                    }
                });
            }
        }

    }

    public class TestQueryAction extends AbstractAction {
        private DBConnectionAndQueryWizard wizard;

        public TestQueryAction() {
            wizard = DBConnectionAndQueryWizard.this;
            putValue(Action.SMALL_ICON, UISupport.createImageIcon("/run_testcase.gif"));
            putValue(Action.SHORT_DESCRIPTION, "Test Query");
            setEnabled(false);
        }

        /**
         * If a named connection is chosen, its settings are first copied into the wizard. Then a
         * connection is opened, the user picks a row limit, and each prepared property is expanded
         * and bound by name. The rows are shown as strings under the result column names, and the
         * finally block closes the connection.
         */
        public void actionPerformed(ActionEvent e) {
            Connection queryConnection = null;
            try {
                String query = wizard.sqlEditor.getText();

                if (!"<None>".equals(wizard.selectedConnName) && wizard.databaseConnectionContainer != null) {
                    DatabaseConnection selectedConnection = wizard.databaseConnectionContainer
                            .getDatabaseConnectionByName(wizard.selectedConnName);
                    wizard.driver = selectedConnection.getDriver();
                    wizard.connectionString = selectedConnection.getConnectionString();
                    wizard.password = selectedConnection.getPassword();
                }

                // The connection is kept in the wizard field and in a local, and the local is what
                // the finally block closes.
                wizard.connection = wizard.openConnection(wizard.driver, wizard.connectionString, wizard.password,
                        wizard.modelItem);
                queryConnection = wizard.connection;

                NamedParameterStatement stat = new NamedParameterStatement(wizard.connection, query);
                PreparedStatement pstms = stat.getStatement();

                // Cancelling the prompt returns before anything runs, and the finally block still
                // closes the connection. A limit of 0 means no limit in JDBC, and text that is not
                // a number is logged and leaves the limit unset.
                String resultString = UISupport.prompt("Specify max rows to retreive (0 = all)", "Execute Query", "0");
                if (resultString == null) {
                    return;
                }

                try {
                    pstms.setMaxRows(Integer.parseInt(resultString));
                } catch (NumberFormatException e1) {
                    SoapUI.logError(e1);
                }

                // Each value is expanded against the wizard's context when the query runs and
                // bound as a string under its property name.
                StringToStringMap properties = wizard.getPreparedProperties();
                Iterator<String> propertyIterator = properties.keySet().iterator();
                while (propertyIterator.hasNext()) {
                    String currentKey = propertyIterator.next();
                    String propertyValue = properties.get(currentKey);
                    stat.setString(currentKey, PropertyExpander.expandProperties(wizard.expansionContext,
                            propertyValue));
                }

                PreparedStatement pstmt = stat.getStatement();
                ResultSet rs = pstmt.executeQuery();

                // The preview is cleared only once the query has returned a result set, so a
                // failing run leaves the previous rows in place.
                clearResultPreview();

                wizard.resultMetaData = rs.getMetaData();

                int columnCount = wizard.resultMetaData.getColumnCount();
                for (int c = 0; c < columnCount; c++) {
                    previewModel.addColumn(wizard.resultMetaData.getColumnName(c + 1));
                }

                int rowCount = 0;
                while (rs.next()) {
                    Vector<String> rowValues = new Vector<String>();
                    for (int c = 0; c < columnCount; c++) {
                        rowValues.add(c, rs.getString(c + 1));
                    }
                    previewModel.addRow(rowValues);
                    rowCount++;
                }
                previewModel.fireTableDataChanged();
                rs.close();
                // Switches to the result tab and shows the row count, for example "Result Preview
                // (3 rows)".
                wizard.resultTabs.setSelectedIndex(1);
                wizard.resultTabs.setTitleAt(1, "Result Preview (" + previewModel.getRowCount() + " rows)");
            } catch (java.lang.IllegalArgumentException iae) {
                // IllegalArgumentException and other exceptions are only logged, and a
                // SoapUIException is both logged and shown. Any SQLException, from connecting or
                // from running the query, is shown with the same connection message.
                SoapUI.logError(iae);
            } catch (SoapUIException iae) {
                SoapUI.logError(iae);
                UISupport.showErrorMessage(iae.getMessage());
            } catch (SQLException e1) {
                UISupport.showErrorMessage("Can't get the Connection for specified properties; " + e1.toString());
            } catch (Exception e1) {
                SoapUI.logError(e1);
            } finally {
                if (queryConnection != null) {
                    try {
                        queryConnection.close();
                    } catch (SQLException e1) {
                        SoapUI.logError(e1);
                    }
                }
            }
        }
    }

    private abstract class ConfigureQuery extends SimpleDialog {

        public ConfigureQuery() {
            super("Create Query", "Create Query Wizard", null, true);
        }

        protected void afterHide() {
            dispose();
        }

        /**
         * Needs sortedElementMap from loadMetadata. The combo lists its keys in order, and the
         * column list is filled for the entry the combo selects first. That is a procedure's
         * result columns for a select source, its IN parameters for a sink insert, or a table's
         * columns.
         */
        protected Component buildContent() {
            tableSelectField = new JComboBoxFormField(sortedElementMap.keySet().toArray());
            columnSelectList = new XFormMultiSelectList(null);
            Set<String> options = new TreeSet<String>();

            if (isStoredProcedure()) {
                StoredProcedure sp = (StoredProcedure) sortedElementMap.get(((JComboBox) tableSelectField.getComponent())
                        .getSelectedItem());

                if (queryType.equals("DataSource Select query")) {
                    options = sp.getOutParams();
                } else if (queryType.equals("DataSink Insert query")) {
                    options = sp.getInParams();
                }
            } else {
                DBTable dbTable = (DBTable) sortedElementMap.get(((JComboBox) tableSelectField.getComponent())
                        .getSelectedItem());
                options = dbTable.getColumnNames();
            }

            columnSelectList.setOptions(options.toArray());

            // A new choice refills the column list the same way, and an empty value clears and
            // disables it.
            tableSelectField.addFormFieldListener(new XFormFieldListener() {
                public void valueChanged(XFormField field, String newValue, String oldValue) {
                    if (!StringUtils.isNullOrEmpty(newValue)) {
                        Set<String> newOptions = new TreeSet<String>();
                        if (isStoredProcedure()) {
                            StoredProcedure sp = (StoredProcedure) sortedElementMap.get(newValue);

                            if (queryType.equals("DataSource Select query")) {
                                newOptions = sp.getOutParams();
                            } else if (queryType.equals("DataSink Insert query")) {
                                newOptions = sp.getInParams();
                            }
                        } else {
                            DBTable dbTable = (DBTable) sortedElementMap.get(newValue);
                            newOptions = dbTable.getColumnNames();
                        }
                        columnSelectList.setOptions(newOptions.toArray());
                        columnSelectList.setEnabled(true);
                    } else {
                        columnSelectList.setOptions(null);
                        columnSelectList.setEnabled(false);
                    }
                }
            });
            // The checkbox starts ticked, so by default OK replaces the step's properties with the
            // selected columns.
            affectPropertiesField = new JCheckBoxFormField("Affect properties");
            affectPropertiesField.getComponent().setSelected(true);
            form = new SimpleForm();
            form.addSpace(5);

            // The label follows storedProcedureMode, while the option lists above follow
            // isStoredProcedure.
            if (storedProcedureMode) {
                form.append("Procedures", tableSelectField.getComponent());
            } else {
                form.append("Tables", tableSelectField.getComponent());
            }
            form.append("Columns", columnSelectList.getComponent());
            form.append("Add Properties", affectPropertiesField.getComponent());
            form.addSpace(5);
            return form.getPanel();
        }
    }
}
