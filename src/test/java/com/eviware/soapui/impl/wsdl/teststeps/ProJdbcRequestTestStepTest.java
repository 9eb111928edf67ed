/*
 * Starts an H2 TCP server on a free loopback port inside the temporary folder and seeds a PERSON
 * table. It then runs a JDBC Request step through a project connection whose driver class exists
 * only in a jar that extensionDriver compiles and packs at run time. The first test changes
 * process-wide state: the SoapUI core, the dialogs of UISupport and system properties. Its finally
 * block resets the dialogs and the core flag and stops the server. The second test opens a Groovy
 * Sql on an in-memory H2 database through a named project connection.
 */
package com.eviware.soapui.impl.wsdl.teststeps;

import static com.eviware.soapui.support.SharedTestSupport.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.swing.JComboBox;
import javax.tools.ToolProvider;

import groovy.sql.Sql;

import org.h2.tools.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.actions.JdbcDriversPrefs;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.teststeps.ProJdbcRequestTestStepPanelBuilder;
import com.eviware.soapui.impl.wsdl.support.connections.DatabaseConnection;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCaseRunner;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.basic.GroovyScriptAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.basic.XPathContainsAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.registry.ProJdbcRequestTestStepFactory;
import com.eviware.soapui.model.TestJdbcDriverHolder;
import com.eviware.soapui.model.propertyexpansion.DefaultPropertyExpansionContext;
import com.eviware.soapui.model.support.PropertiesMap;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.settings.JdbcDriversSettings;
import com.eviware.soapui.support.GroovyUtilsPro;
import com.eviware.soapui.support.UISupport;
import com.eviware.x.dialogs.XDialogs;

/**
 * A JDBC Request step takes its settings from the project database connection chosen in its
 * editor and runs a query with a named parameter against a database server on 127.0.0.1, through a
 * driver of the extension libraries folder; an XPath and a script assertion judge the rows. The
 * connection is tested from the project, and a driver added in the JDBC drivers preferences is saved.
 */
class ProJdbcRequestTestStepTest
{
    /**
     * Fresh folder per test; it holds the database files, the settings file, the compiled driver
     * class and the extension jar.
     */
    @TempDir
    Path dir;

    @Test
    void runsParameterisedQueryAgainstLocalDatabase() throws Exception
    {
        System.setProperty( "h2.bindAddress", "127.0.0.1" );
        // Port 0 lets the server choose a free port, read back through getPort; -ifNotExists lets
        // the first remote connection create the shop database under dir.
        Server server = Server.createTcpServer( "-tcpPort", "0", "-ifNotExists", "-baseDir", dir.toString() ).start();
        try
        {
            // The URL ends at "PASSWORD=", so callers append the password: "secret" for the
            // seeding connection, the template for the project connection.
            String url = "jdbc:h2:tcp://127.0.0.1:" + server.getPort() + "/shop;USER=sa;PASSWORD=";
            // The first connection with "secret" creates the database, so every later connection
            // must give that same password.
            try( Connection connection = DriverManager.getConnection( url + "secret" );
                 Statement statement = connection.createStatement() )
            {
                // Seed rows: Oslo matches Ann and Cid, Rome matches only Bob, which drives the
                // pass and fail runs below.
                statement.execute( "CREATE TABLE PERSON(NAME VARCHAR(20), CITY VARCHAR(20))" );
                statement.execute( "INSERT INTO PERSON VALUES ('Ann', 'Oslo'), ('Bob', 'Rome'), ('Cid', 'Oslo')" );
            }
            // Points the extension libraries folder at the folder holding shop-driver.jar, since
            // shop.ShopDriver is not on the test class path.
            System.setProperty( "soapui.ext.libraries", extensionDriver().toString() );
            // New core with its settings file inside the temporary folder, so driver preferences
            // saved later land there.
            SoapUI.setSoapUICore( new SoapUIPro.SoapUIProCore( true, dir.resolve( "settings.xml" ).toString() ) );
            WsdlProjectPro project = new WsdlProjectPro();
            DatabaseConnection shop = project.getDatabaseConnectionContainer().addDatabaseConnection( "Shop" );
            shop.setDriver( "shop.ShopDriver" );
            // The connection string holds the template in the password position; the password set
            // next goes there, so "wrong" later makes the connection test fail.
            shop.setConnectionString( url + DatabaseConnection.PASS_TEMPLATE );
            shop.setPassword( "secret" );

            WsdlTestCase testCase = project.addNewTestSuite( "Suite" ).addNewTestCase( "Case" );
            testCase.setPropertyValue( "city", "Oslo" );
            ProJdbcRequestTestStep step = ( ProJdbcRequestTestStep )testCase.addTestStep(
                    ProJdbcRequestTestStepFactory.JDBC_TYPE, "Query" );
            // Builds the step's editor panel and takes the first JComboBox found in it, the
            // connection chooser.
            JComboBox<?> connections = find( ( Container )new ProJdbcRequestTestStepPanelBuilder().buildDesktopPanel( step ),
                    JComboBox.class, null );
            // Choosing the item in the editor is what sets the step's connection name, as the next
            // line checks.
            connections.setSelectedItem( "Shop( Default )" );
            assertEquals( "Shop", step.getDbConnectionName() );
            // DESC order puts Cid first for Oslo, so Row[1]/NAME is Cid while Ann still appears in
            // the rows.
            step.setQuery( "SELECT NAME FROM PERSON WHERE CITY = :city ORDER BY NAME DESC" );
            // The named parameter :city takes this step property, which expands to the test case
            // property city at run time.
            step.addProperty( "city" ).setValue( "${#TestCase#city}" );
            XPathContainsAssertion assertion = ( XPathContainsAssertion )step.addAssertion( "XPath Match" );
            assertion.setPath( "//Row[1]/NAME" );
            assertion.setExpectedContent( "Cid" );
            ( ( GroovyScriptAssertion )step.addAssertion( "Script Assertion" ) ).setScriptText(
                    "assert messageExchange.responseContent.contains('<NAME>Ann</NAME>')" );

            // The step's driver comes from the chosen connection, not from its own setting.
            assertEquals( "shop.ShopDriver", step.getDriver() );
            // With city Oslo the rows are Cid, Ann, so both the XPath and the script assertion
            // pass.
            assertEquals( TestRunner.Status.FINISHED, testCase.run( new PropertiesMap(), false ).getStatus() );
            assertTrue( step.getResponseContent().contains( "<NAME>Ann</NAME>" ) );

            // With Rome the only row is Bob, so the XPath expecting Cid fails and the run ends
            // FAILED.
            testCase.setPropertyValue( "city", "Rome" );
            WsdlTestCaseRunner runner = testCase.run( new PropertiesMap(), false );
            assertEquals( TestRunner.Status.FAILED, runner.getStatus() );
            // Result 0 belongs to the Query step, and its first message reports the value found at
            // Row[1]/NAME.
            assertTrue( runner.getResults().get( 0 ).getMessages()[0].contains( "actual was [Bob]" ) );

            List<String> shown = new ArrayList<>();
            // Proxy dialogs record each call as the method name plus its first argument and return
            // null, so nothing is shown on screen.
            UISupport.setDialogs( ( XDialogs )Proxy.newProxyInstance( getClass().getClassLoader(), new Class<?>[] { XDialogs.class },
                    ( proxy, method, args ) -> {
                        shown.add( method.getName() + ": " + args[0] );
                        return null;
                    } ) );
            // The same core is set again with the flag false before the connection tests; the
            // finally block sets it back with true.
            SoapUI.setSoapUICore( SoapUI.getSoapUICore(), false );
            project.getDatabaseConnectionContainer().testDatabaseConnection( project, shop );
            shop.setPassword( "wrong" );
            project.getDatabaseConnectionContainer().testDatabaseConnection( project, shop );
            // The first test, with "secret", reports success; the second, with "wrong", reports an
            // error.
            assertEquals( "showInfoMessage: The Connection Successfully Tested", shown.get( 0 ) );
            assertTrue( shown.get( 1 ).startsWith( "showErrorMessage: Can't get the Connection" ) );

            // The driver holder already lists PostgreSQL; H2 is added with a URL template, and
            // saving writes the list into the DRIVERS setting.
            TestJdbcDriverHolder drivers = SoapUIPro.SoapUIProCore.getJdbcDriverProperties();
            assertTrue( drivers.hasDriver( "PostgreSQL/org.postgresql.Driver" ) );
            drivers.addDriver( "H2/org.h2.Driver" );
            drivers.setDriverConnectionTemplateString( "H2/org.h2.Driver", "jdbc:h2:tcp://<HOST:127.0.0.1>:<PORT:9092>/<DB>" );
            SoapUIPro.SoapUIProCore.saveJdbcDriverProperties();
            assertTrue( SoapUI.getSettings().getString( JdbcDriversSettings.DRIVERS, "" ).contains( "jdbc:h2:tcp://" ) );
            // Building the preferences form must yield a panel with components.
            assertTrue( new JdbcDriversPrefs().getForm().getPanel().getComponentCount() > 0 );
        }
        finally
        {
            // Resets process-wide state so later tests don't see the proxy dialogs or the false
            // flag.
            UISupport.setDialogs( null );
            SoapUI.setSoapUICore( SoapUI.getSoapUICore(), true );
            server.stop();
        }
    }

    @Test
    void groovySqlConnectsWithDollarInPassword() throws Exception
    {
        // No server here: the in-memory H2 database is created on first connect and lives in this
        // process.
        WsdlProjectPro project = new WsdlProjectPro();
        DatabaseConnection memory = project.getDatabaseConnectionContainer().addDatabaseConnection( "Memory" );
        memory.setDriver( "org.h2.Driver" );
        memory.setConnectionString( "jdbc:h2:mem:groovysql;USER=sa;PASSWORD=" + DatabaseConnection.PASS_TEMPLATE );
        // The password holds a '$', which must pass into the connection string without breaking
        // the connection.
        memory.setPassword( "pa$1" );
        // The Sql is looked up by the connection name "Memory" from the project reached through
        // the expansion context.
        Sql sql = new GroovyUtilsPro( new DefaultPropertyExpansionContext( project ) ).getGroovySql( "Memory" );
        try
        {
            // SELECT 1 gives one row; its first column is read as a Number and converted, whatever
            // numeric type the driver returns.
            assertEquals( 1, ( ( Number )sql.firstRow( "SELECT 1" ).getAt( 0 ) ).intValue() );
        }
        finally
        {
            sql.close();
        }
    }

    // a folder holding a jar with a JDBC driver that the class path does not hold
    private Path extensionDriver() throws Exception
    {
        // A subclass of org.h2.Driver in package shop, so it behaves as the H2 driver under a name
        // the class path does not hold.
        Path source = Files.writeString( dir.resolve( "ShopDriver.java" ), "package shop; public class ShopDriver extends org.h2.Driver {}" );
        // Compiles against the H2 jar (or folder) that loaded org.h2.Driver; -d dir puts the class
        // file at dir/shop/ShopDriver.class.
        ToolProvider.getSystemJavaCompiler().run( null, null, null, "-d", dir.toString(), "-cp",
                Path.of( org.h2.Driver.class.getProtectionDomain().getCodeSource().getLocation().toURI() ).toString(), source.toString() );
        Path ext = Files.createDirectories( dir.resolve( "ext" ) );
        try( JarOutputStream jar = new JarOutputStream( Files.newOutputStream( ext.resolve( "shop-driver.jar" ) ) ) )
        {
            // The entry path must match the package so the class loads as shop.ShopDriver from the
            // jar.
            jar.putNextEntry( new JarEntry( "shop/ShopDriver.class" ) );
            jar.write( Files.readAllBytes( dir.resolve( "shop/ShopDriver.class" ) ) );
        }
        // Returns the folder, not the jar, because the extension libraries property takes a
        // folder.
        return ext;
    }
}
