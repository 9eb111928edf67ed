// Stand-in for the host framework's JDBC Request step editor: written from this project's callers.
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.DriverManager;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.eviware.soapui.impl.wsdl.panels.support.MockTestRunContext;
import com.eviware.soapui.impl.wsdl.panels.support.MockTestRunner;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.PropertyHolderTable;
import com.eviware.soapui.impl.wsdl.support.MapTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.teststeps.JdbcRequestTestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.ui.support.ModelItemDesktopPanel;

/**
 * Edits a JDBC request step: the text fields, the stored-procedure box and the query area write
 * their values straight back to the step as they change, and the driver, connection string and
 * password listeners then recheck whether Test Connection may be enabled. That check needs a
 * non-empty driver and connection string, plus a non-empty password when isNeededPassword says the
 * connection string needs one. Test Connection loads the driver class if one is set, puts the
 * password in place of PASS_TEMPLATE in the connection string, then opens and closes a connection,
 * showing any exception in a message. Run executes the step with a mock runner and context and
 * shows either the result's error or the step's response content. setPropertyHolderTable builds a
 * new property table over a fresh map holder filled from the given properties, releasing and
 * detaching the old table; onClose releases the current table.
 */
public class JdbcRequestTestStepDesktopPanel extends ModelItemDesktopPanel<JdbcRequestTestStep>
{
    protected JdbcRequestTestStep jdbcRequestTestStep;
    protected SimpleForm configForm;
    protected JPanel configPanel, panel;
    protected JTextField driverTextField, connStrTextField;
    protected JPasswordField passField;
    protected JCheckBox isStoredProcedureCheckBox;
    protected JComponent propertiesTableComponent;
    protected PropertyHolderTable propertyHolderTable;
    protected JTextArea queryArea;
    protected JButton reconfigureConnPropertiesButton, testConnectionButton, submitButton;
    private JTextArea responseArea;

    public JdbcRequestTestStepDesktopPanel( JdbcRequestTestStep step )
    {
        super( step );
        this.jdbcRequestTestStep = step;
        setLayout( new BorderLayout() );
        JXToolBar toolbar = UISupport.createToolbar();
        toolbar.add( submitButton = UISupport.createToolbarButton( new AbstractAction( "Run" )
        {
            public void actionPerformed( ActionEvent e )
            {
                MockTestRunner runner = new MockTestRunner( jdbcRequestTestStep.getTestCase() );
                TestStepResult result = jdbcRequestTestStep.run( runner, new MockTestRunContext( runner, jdbcRequestTestStep ) );
                responseArea.setText( result.getError() != null ? result.getError().toString()
                        : jdbcRequestTestStep.getResponseContent() );
            }
        } ) );
        add( toolbar, BorderLayout.NORTH );
        queryArea = new JTextArea( jdbcRequestTestStep.getQuery() == null ? "" : jdbcRequestTestStep.getQuery(), 8, 60 );
        queryArea.getDocument().addDocumentListener( new DocumentListener()
        {
            public void insertUpdate( DocumentEvent e )
            {
                jdbcRequestTestStep.setQuery( queryArea.getText() );
            }

            public void removeUpdate( DocumentEvent e )
            {
                jdbcRequestTestStep.setQuery( queryArea.getText() );
            }

            public void changedUpdate( DocumentEvent e )
            {
            }
        } );
        responseArea = new JTextArea( 10, 60 );
        responseArea.setEditable( false );
        JSplitPane right = new JSplitPane( JSplitPane.VERTICAL_SPLIT, new JScrollPane( queryArea ), new JScrollPane(
                responseArea ) );
        add( new JSplitPane( JSplitPane.HORIZONTAL_SPLIT, buildRequestConfigPanel(), right ), BorderLayout.CENTER );
    }

    public JdbcRequestTestStep getJdbcRequestTestStep()
    {
        return jdbcRequestTestStep;
    }

    protected JComponent buildRequestConfigPanel()
    {
        configPanel = new JPanel( new BorderLayout() );
        panel = new JPanel( new BorderLayout() );
        configForm = new SimpleForm();
        createSimpleJdbcConfigForm();
        addStoreProcedureChangeListener();
        addDriverDocumentListener();
        addConnStrDocumentListener();
        addPasswordDocumentListener();
        panel.add( configForm.getPanel() );
        configPanel.add( panel, BorderLayout.CENTER );
        propertiesTableComponent = buildProperties();
        return new JSplitPane( JSplitPane.VERTICAL_SPLIT, propertiesTableComponent, configPanel );
    }

    protected void createSimpleJdbcConfigForm()
    {
        driverTextField = configForm.appendTextField( "Driver", "JDBC Driver to use" );
        driverTextField.setText( jdbcRequestTestStep.getDriver() );
        connStrTextField = configForm.appendTextField( "Connection String", "JDBC Driver Connection String" );
        connStrTextField.setText( jdbcRequestTestStep.getConnectionString() );
        passField = configForm.appendPasswordField( "Password", "Connection string Password" );
        passField.setText( jdbcRequestTestStep.getPassword() );
        reconfigureConnPropertiesButton = configForm.appendButton( "Configure", "Configure connection properties" );
        testConnectionButton = configForm.appendButton( "Test Connection", "Tests the connection" );
        testConnectionButton.setAction( new TestConnectionAction() );
        testConnectionButton.setEnabled( enableTestConnection() );
        isStoredProcedureCheckBox = configForm.appendCheckBox( "Stored Procedure", "Select if this is a stored procedure",
                jdbcRequestTestStep.isStoredProcedure() );
    }

    private void testConnection()
    {
        try
        {
            if( jdbcRequestTestStep.getDriver() != null && jdbcRequestTestStep.getDriver().length() > 0 )
                Class.forName( jdbcRequestTestStep.getDriver() );
            String url = jdbcRequestTestStep.getConnectionString();
            if( jdbcRequestTestStep.getPassword() != null )
                url = url.replace( JdbcRequestTestStep.PASS_TEMPLATE, jdbcRequestTestStep.getPassword() );
            try( Connection c = DriverManager.getConnection( url ) )
            {
                UISupport.showInfoMessage( "The Connection Successfully Tested" );
            }
        }
        catch( Exception ex )
        {
            UISupport.showErrorMessage( "Can't get the Connection for specified properties; " + ex );
        }
    }

    // tests the connection settings of the step
    public class TestConnectionAction extends AbstractAction
    {
        public TestConnectionAction()
        {
            super( "Test Connection" );
        }

        public void actionPerformed( ActionEvent e )
        {
            testConnection();
        }
    }

    protected boolean enableTestConnection()
    {
        String driver = jdbcRequestTestStep.getDriver(), conn = jdbcRequestTestStep.getConnectionString();
        return driver != null && driver.length() > 0 && conn != null && conn.length() > 0
                && !( JdbcRequestTestStep.isNeededPassword( conn ) && ( jdbcRequestTestStep.getPassword() == null || jdbcRequestTestStep
                        .getPassword().length() == 0 ) );
    }

    // the query can run when the connection settings are complete and there is a query
    protected boolean enableSubmit()
    {
        String query = jdbcRequestTestStep.getQuery();
        return enableTestConnection() && query != null && query.trim().length() > 0;
    }

    private abstract static class Listener implements DocumentListener
    {
        abstract void update();

        public void insertUpdate( DocumentEvent e )
        {
            update();
        }

        public void removeUpdate( DocumentEvent e )
        {
            update();
        }

        public void changedUpdate( DocumentEvent e )
        {
        }
    }

    protected void addStoreProcedureChangeListener()
    {
        isStoredProcedureCheckBox.addItemListener( e -> jdbcRequestTestStep.setStoredProcedure( isStoredProcedureCheckBox
                .isSelected() ) );
    }

    protected void addDriverDocumentListener()
    {
        driverTextField.getDocument().addDocumentListener( new Listener()
        {
            void update()
            {
                jdbcRequestTestStep.setDriver( driverTextField.getText() );
                testConnectionButton.setEnabled( enableTestConnection() );
            }
        } );
    }

    protected void addConnStrDocumentListener()
    {
        connStrTextField.getDocument().addDocumentListener( new Listener()
        {
            void update()
            {
                jdbcRequestTestStep.setConnectionString( connStrTextField.getText() );
                testConnectionButton.setEnabled( enableTestConnection() );
            }
        } );
    }

    protected void addPasswordDocumentListener()
    {
        passField.getDocument().addDocumentListener( new Listener()
        {
            void update()
            {
                jdbcRequestTestStep.setPassword( new String( passField.getPassword() ) );
                testConnectionButton.setEnabled( enableTestConnection() );
            }
        } );
    }

    protected JComponent buildProperties()
    {
        propertyHolderTable = new PropertyHolderTable( jdbcRequestTestStep );
        return propertyHolderTable;
    }

    protected void setQuery( String query )
    {
        queryArea.setText( query );
    }

    // replaces the prepared properties shown in the table
    protected void setPropertyHolderTable( StringToStringMap properties )
    {
        MapTestPropertyHolder holder = new MapTestPropertyHolder( jdbcRequestTestStep );
        if( properties != null )
            for( String key : properties.keySet() )
                holder.setPropertyValue( key, properties.get( key ) );
        if( propertyHolderTable != null )
        {
            propertyHolderTable.release();
            propertiesTableComponent.getParent().remove( propertiesTableComponent );
        }
        propertyHolderTable = new PropertyHolderTable( holder );
        propertiesTableComponent = propertyHolderTable;
        revalidate();
    }

    public boolean onClose( boolean canCancel )
    {
        if( propertyHolderTable != null )
            propertyHolderTable.release();
        return super.onClose( canCancel );
    }
}
