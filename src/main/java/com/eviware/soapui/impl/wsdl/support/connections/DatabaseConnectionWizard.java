/*
 * Shows a modal OK/Cancel dialog whose three fields start with the values given to the
 * constructor. Callers run configure first and then read the getters, which return the entered
 * values only if OK was pressed. After a cancel, or in a headless environment, the values stay as
 * given and isWizardCanceled reports true.
 */
package com.eviware.soapui.impl.wsdl.support.connections;

import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import com.eviware.soapui.model.ModelItem;

/**
 * Asks for the JDBC driver, connection string and password of a database connection. The values
 * change only when the dialog is confirmed.
 */
public class DatabaseConnectionWizard
{
    private final ModelItem modelItem;
    private String driver;
    private String connectionString;
    private String password;
    /**
     * Stays false until configure runs.
     */
    private boolean wizardCanceled;

    public DatabaseConnectionWizard( ModelItem modelItem, String driver, String connectionString, String password )
    {
        this.modelItem = modelItem;
        this.driver = driver;
        this.connectionString = connectionString;
        this.password = password;
    }

    public void configure()
    {
        // Set before anything else, so a headless return or any dialog result other than OK leaves
        // it reporting a cancel.
        wizardCanceled = true;
        if( GraphicsEnvironment.isHeadless() )
            return;
        // A null value is shown as an empty field, so an untouched field returns "" rather than
        // null after OK.
        JTextField driverField = new JTextField( driver == null ? "" : driver, 40 );
        JTextField connectionField = new JTextField( connectionString == null ? "" : connectionString, 40 );
        JPasswordField passwordField = new JPasswordField( password == null ? "" : password, 40 );
        // Zero rows with two columns lets the grid grow to any number of rows, with each label to
        // the left of its field.
        JPanel panel = new JPanel( new GridLayout( 0, 2, 4, 4 ) );
        panel.add( new JLabel( "Driver" ) );
        panel.add( driverField );
        panel.add( new JLabel( "Connection String" ) );
        panel.add( connectionField );
        panel.add( new JLabel( "Password" ) );
        panel.add( passwordField );
        String title = "Configure Database Connection" + ( modelItem == null ? "" : " for [" + modelItem.getName() + "]" );
        // Closing the window returns CLOSED_OPTION, which is treated the same as Cancel.
        if( JOptionPane.showConfirmDialog( null, panel, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE ) != JOptionPane.OK_OPTION )
            return;
        // Driver and connection string are trimmed, but the password is kept exactly as typed.
        driver = driverField.getText().trim();
        connectionString = connectionField.getText().trim();
        password = new String( passwordField.getPassword() );
        wizardCanceled = false;
    }

    public boolean isWizardCanceled()
    {
        return wizardCanceled;
    }

    public String getDriver()
    {
        return driver;
    }

    public String getConnectionString()
    {
        return connectionString;
    }

    public String getPassword()
    {
        return password;
    }
}
