/*
 * Wraps one database connection entry of the persisted config and exposes its name, driver,
 * connection string and password. The driver, connection string and password setters fire
 * property-change events carrying the old and new values. configureConnectionDetalis opens a
 * wizard seeded with the current values and writes its results back through those setters, so
 * listeners see each change. A wizard cancel is remembered and later read by
 * isCreateNewWizardCanceled. The owning container clears the not-yet-configured flag after it
 * reports an update.
 */
package com.eviware.soapui.impl.wsdl.support.connections;

import com.eviware.soapui.config.DatabaseConnectionConfig;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContainer;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionsResult;
import com.eviware.soapui.support.StringUtils;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class DatabaseConnection implements PropertyExpansionContainer {
    /**
     * isNeededPassword looks for this marker as a plain substring anywhere in a value.
     */
    public static final String PASS_TEMPLATE = "PASS_VALUE";
    /**
     * The container also uses this label as a special entry: it is listed first-class in name
     * lists and never gets an environment suffix.
     */
    public static final String NULL_CONNECTION = "<None>";
    private DatabaseConnectionConfig config;
    private DefaultDatabaseConnectionContainer container;
    private DatabaseConnectionWizard wizard;
    private ModelItem modelItem;
    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
    /**
     * Only ever set to true, in configureConnectionDetalis; nothing here resets it, so after one
     * cancelled run it stays true for this object.
     */
    private boolean wizardCanceled;
    // fields to see if its user defined configuration and not yet configured
    private boolean projectConnAndNotYetConfigured = false;

    public DatabaseConnection(ModelItem modelItem, DatabaseConnectionConfig config,
                              DefaultDatabaseConnectionContainer container) {
        this.modelItem = modelItem;
        this.config = config;
        this.container = container;
    }

    public String getName() {
        return config.getName();
    }

    public void setName(String name) {
        config.setName(name);
    }

    public DatabaseConnectionConfig getConfig() {
        return config;
    }

    /**
     * Swaps the backing config without firing any change event; every getter reads from the new
     * object afterwards.
     */
    public void updateConfig(DatabaseConnectionConfig config) {
        this.config = config;
    }

    /**
     * Returns whether this connection configuration is created manually by user
     * and not yet configured
     */
    public boolean isProjectConnAndNotYetConfigured() {
        return projectConnAndNotYetConfigured;
    }

    // Sets whether this is a user created connection that is not yet configured
    public void setProjectConnAndNotYetConfigured(boolean projectConnAndNotYetConfigured) {
        this.projectConnAndNotYetConfigured = projectConnAndNotYetConfigured;
    }

    /**
     * Returns all property expansions in this connection
     *
     * @see com.eviware.soapui.model.propertyexpansion.PropertyExpansionContainer#getPropertyExpansions()
     */
    @Override
    public PropertyExpansion[] getPropertyExpansions() {
        // Only the driver and connection string are scanned for expansions; the name and password
        // are not.
        PropertyExpansionsResult result = new PropertyExpansionsResult(modelItem, this);

        result.extractAndAddAll("driver"); //$NON-NLS-1$
        result.extractAndAddAll("connectionString"); //$NON-NLS-1$

        return result.toArray();
    }

    public DefaultDatabaseConnectionContainer getContainer() {
        return container;
    }

    public void setContainer(DefaultDatabaseConnectionContainer container) {
        this.container = container;
    }

    public String getDriver() {
        return config.getDriver();
    }

    public void setDriver(String newDriver) {
        // The old value is read before the write so the event carries both; PropertyChangeSupport
        // fires nothing when old and new are equal and non-null.
        String driver = getDriver();
        config.setDriver(newDriver);

        propertyChangeSupport.firePropertyChange("driver", driver, newDriver);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);

    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);

    }

    public void removeAllPropertyChangeListeners() {
        // getPropertyChangeListeners returns an array snapshot, so removing listeners while
        // looping over it is allowed.
        for (PropertyChangeListener listener : this.propertyChangeSupport.getPropertyChangeListeners()) {
            this.propertyChangeSupport.removePropertyChangeListener(listener);
        }
    }

    public String getPassword() {
        // A missing password is reported as an empty string, so callers and the wizard never
        // receive null, and setPassword's event reports "" rather than null as the old value.
        if (config.getPassword() == null) {
            return new String();
        }
        return config.getPassword();
    }

    public void setPassword(String newPassword) {
        String password = getPassword();
        config.setPassword(newPassword);

        propertyChangeSupport.firePropertyChange("password", password, newPassword);
    }

    public String getConnectionString() {
        return config.getConnectionString();
    }

    public void setConnectionString(String newConnectionString) {
        String connectionString = getConnectionString();
        config.setConnectionString(newConnectionString);

        propertyChangeSupport.firePropertyChange("connectionString", connectionString, newConnectionString);
    }

    public void configureConnectionDetalis() {
        // The wizard starts from the current values, so a reconfigure edits the existing details
        // rather than starting blank.
        wizard = new DatabaseConnectionWizard(modelItem, getDriver(), getConnectionString(), getPassword());
        wizard.configure();

        if (wizard.isWizardCanceled()) {
            wizardCanceled = true;
        }

        // The results are written back whether or not the wizard was cancelled, each through its
        // setter so one change event fires per property.
        setDriver(wizard.getDriver());
        setConnectionString(wizard.getConnectionString());
        setPassword(wizard.getPassword());
    }

    /**
     * Checks whether the given value contains the password template.
     */
    public static boolean isNeededPassword(String value) {
        // Null or empty gives false; for example "pw=PASS_VALUE" gives true, "pw=secret" gives
        // false.
        if (!StringUtils.isNullOrEmpty(value)) {
            if (value.contains(PASS_TEMPLATE)) {
                return true;
            }
        }
        return false;
    }

    public boolean isCreateNewWizardCanceled() {
        // True only when a wizard was cancelled and the driver or connection string is still
        // empty. For example, a cancel after both were filled in gives false, so the caller keeps
        // the connection.
        if (wizardCanceled && (StringUtils.isNullOrEmpty(getDriver()) || StringUtils.isNullOrEmpty(getConnectionString()))) {
            return true;
        } else
            return false;
    }
}
