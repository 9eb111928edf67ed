/*
 * Both tests start a local HTTP server on a free port whose handler counts requests in an
 * AtomicInteger, and stop it in finally. The first test builds a project inside a workspace that
 * it sets on SoapUI by reflection, adds a scan to a step, and runs it three ways: directly,
 * through the command-line runner from a saved copy of the project, and as a copy made by
 * ProCloneSecurityScansAction from a dialog the test fills itself. The second test swaps
 * UISupport's dialogs for a recording proxy, lets GenerateSecurityScansAction create a new
 * security test, and runs it against a server that fails every request. Global state set here (the
 * SoapUI core, the static workspace, the dialogs) outlives each test; only the dialogs are reset.
 */
package com.eviware.soapui.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.reflect.FieldUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.SoapUIProSecurityTestRunner;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.actions.testcase.GenerateSecurityScansAction;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.security.SecurityScan;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.reporting.reports.support.SecurityScanResultWrapper;
import com.eviware.soapui.security.actions.ProCloneSecurityScansAction;
import com.eviware.soapui.security.registry.ProSecurityScanRegistry;
import com.eviware.soapui.security.result.SecurityResult;
import com.eviware.soapui.security.result.SecurityScanResult;
import com.eviware.soapui.security.scan.AbstractSecurityScanWithProperties;
import com.eviware.soapui.support.UISupport;
import com.eviware.x.dialogs.XDialogs;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.XFormOptionsField;
import com.sun.net.httpserver.HttpServer;

/**
 * A boundary scan on the demo step sends each changed value of its parameter to a server on
 * 127.0.0.1 and reports one request result per value; the clone action copies the scan into the
 * security test of another test case, where it runs again. The scan is saved with the project and
 * the command-line runner runs it from the saved file. Generated scans try each request value.
 */
class ProSecurityTestTest
{
    @Test
    void scanRunsAgainstServerAndCloneCopiesIt( @TempDir Path dir ) throws Exception
    {
        // An AtomicInteger because the handler runs on the server's threads while the test thread
        // reads and resets the count.
        AtomicInteger requests = new AtomicInteger();
        HttpServer server = HttpServer.create( new InetSocketAddress( "127.0.0.1", 0 ), 0 );
        server.createContext( "/greeting", exchange -> {
            requests.incrementAndGet();
            byte[] body = "{\"greeting\":\"hello\"}".getBytes();
            exchange.sendResponseHeaders( 200, body.length );
            exchange.getResponseBody().write( body );
            exchange.close();
        } );
        server.start();
        try
        {
            SoapUI.setSoapUICore( new SoapUIPro.SoapUIProCore( true, dir.resolve( "settings.xml" ).toString() ) );
            // the desktop start opens the workspace the clone dialog lists projects from; here the test opens it
            WorkspaceImpl workspace = new WorkspaceImpl( dir.resolve( "workspace.xml" ).toString(), null );
            // forceAccess true lets FieldUtils write the private static field directly.
            FieldUtils.writeDeclaredStaticField( SoapUI.class, "workspace", workspace, true );
            WsdlProject project = workspace.importProject( Path.of( "examples", "demo-project.xml" ).toAbsolutePath().toString() );
            // Points the demo step at the ephemeral port chosen above.
            project.setPropertyValue( "serviceUrl", "http://127.0.0.1:" + server.getAddress().getPort() );
            WsdlTestCase testCase = project.getTestSuiteByName( "Demo TestSuite" ).getTestCaseByName( "Passing TestCase" );
            SecurityTest securityTest = testCase.getSecurityTestByName( "Greeting SecurityTest" );
            TestStep step = testCase.getTestStepAt( 0 );
            // The request needs a qty element because the scan's parameter below addresses it as
            // "Request|//qty": the property name, then an XPath inside it.
            step.setPropertyValue( "Request", "<order><qty>1</qty></order>" );

            // The registry creates the scan from its type name, bound to this step and security
            // test.
            SecurityScan scan = ProSecurityScanRegistry.getInstance().createSecurityScan( "Boundary Scan", step, securityTest );
            ( ( AbstractSecurityScanWithProperties )scan ).getParameterHolder().addProperty( "qty" ).setValue( "Request|//qty" );
            securityTest.addSecurityScan( step, scan );

            assertEquals( SecurityTestRunner.Status.FINISHED, securityTest.run( null, false ).getStatus() );
            List<SecurityScanResult> results = securityTest.getSecurityTestStepResultMap().get( step ).getSecurityScanResultList();
            assertEquals( 1, results.size() );
            assertEquals( SecurityResult.ResultStatus.OK, results.get( 0 ).getStatus() );
            // Seven request results means seven changed values of qty were sent.
            assertEquals( 7, results.get( 0 ).getSecurityRequestResultList().size() );
            // The server counts eight requests, one more than the scan's seven results; the
            // command-line run and the copied scan below show the same count of eight.
            assertEquals( 8, requests.get() );
            // the report row shows the scan's own start and duration
            SecurityScanResultWrapper row = new SecurityScanResultWrapper( results.get( 0 ) );
            // The report row formats the scan's own timestamp as HH:mm:ss.SSS and gives its time
            // taken as a plain number.
            assertEquals( new SimpleDateFormat( "HH:mm:ss.SSS" ).format( new Date( results.get( 0 ).getTimeStamp() ) ), row.getStart() );
            assertEquals( String.valueOf( results.get( 0 ).getTimeTaken() ), row.getDuration() );

            // the scan is kept in the project file: the command-line runner of the saved project runs it again
            File saved = dir.resolve( "saved-project.xml" ).toFile();
            project.saveIn( saved );
            // The count is reset so the next check counts only the command-line run.
            requests.set( 0 );
            // An exit code of 0 is expected; -t names a settings file in the temporary directory,
            // and the last argument is the saved project.
            assertEquals( 0, new SoapUIProSecurityTestRunner().runFromCommandLine( new String[] { "-t",
                    dir.resolve( "s.xml" ).toString(), saved.getPath() } ) );
            assertEquals( 8, requests.get() );

            WsdlTestCase target = project.getTestSuiteByName( "Demo TestSuite" ).getTestCaseByName( "Failing TestCase" );
            SecurityTest targetTest = target.addNewSecurityTest( "Copied SecurityTest" );
            // The instance initializer of this anonymous subclass selects the source step and
            // fills the clone dialog's fields by their labels, so performClone can run without
            // anyone answering the dialog.
            ProCloneSecurityScansAction action = new ProCloneSecurityScansAction( securityTest )
            {
                {
                    setTestStep( step );
                    XFormDialog dialog = createCloneCheckDialog();
                    dialog.setValue( "Target TestCase", "Failing TestCase" );
                    dialog.setValue( "Target SecurityTest", "Copied SecurityTest" );
                    ( ( XFormOptionsField )dialog.getFormField( "Target TestSteps" ) ).setSelectedOptions( new Object[] { "Get Greeting" } );
                    ( ( XFormOptionsField )dialog.getFormField( "SecurityScans" ) ).setSelectedOptions( new Object[] { "Boundary Scan" } );
                }
            };
            // performClone(false) is expected to return one entry, for the single scan copied to
            // the single target step.
            assertEquals( 1, action.performClone( false ).size() );
            TestStep targetStep = target.getTestStepAt( 0 );
            // The copy is found by the target step's id at index 0 of that step's scans in the new
            // security test.
            SecurityScan copy = targetTest.getTestStepSecurityScanAt( targetStep.getId(), 0 );
            assertNotSame( scan, copy );
            assertEquals( "Boundary Scan", copy.getName() );

            requests.set( 0 );
            // The target step gets the same body, so the copied scan's //qty XPath finds a value
            // to change.
            targetStep.setPropertyValue( "Request", "<order><qty>1</qty></order>" );
            targetTest.run( null, false );
            // the target step asserts another greeting: each changed request is reported failed
            SecurityScanResult copied = targetTest.getSecurityTestStepResultMap().get( targetStep ).getSecurityScanResultList().get( 0 );
            assertEquals( 7, copied.getSecurityRequestResultList().size() );
            assertEquals( SecurityResult.ResultStatus.FAILED, copied.getSecurityRequestResultList().get( 0 ).getStatus() );
            // The server again counts eight requests, seven for the copied scan plus one.
            assertEquals( 8, requests.get() );
        }
        finally
        {
            server.stop( 0 );
        }
    }
    /**
     * Generates scans for the demo step through the action, answering its dialogs with a proxy,
     * then checks that every generated scan fails against a server that answers 500 and that each
     * scan's request reached the server.
     */
    @Test
    void generatedScansTryTheRequestValues( @TempDir Path dir ) throws Exception
    {
        AtomicInteger requests = new AtomicInteger();
        HttpServer server = HttpServer.create( new InetSocketAddress( "127.0.0.1", 0 ), 0 );
        server.createContext( "/greeting", exchange -> {
            requests.incrementAndGet();
            // A length of -1 sends the 500 status with no response body.
            exchange.sendResponseHeaders( 500, -1 );
            exchange.close();
        } );
        server.start();
        try
        {
            SoapUI.setSoapUICore( new SoapUIPro.SoapUIProCore( true, dir.resolve( "settings.xml" ).toString() ), false );
            List<String> shown = new ArrayList<>();
            // The proxy records each dialog call as its method name and first argument; prompt
            // answers "Generated", which becomes the new security test's name, and every other
            // method returns null.
            UISupport.setDialogs( ( XDialogs )Proxy.newProxyInstance( getClass().getClassLoader(), new Class<?>[] { XDialogs.class },
                    ( proxy, method, args ) -> {
                        shown.add( method.getName() + ": " + args[0] );
                        return method.getName().equals( "prompt" ) ? "Generated" : null;
                    } ) );
            WsdlProjectPro project = new WsdlProjectPro( Path.of( "examples", "demo-project.xml" ).toAbsolutePath().toString() );
            project.setPropertyValue( "serviceUrl", "http://127.0.0.1:" + server.getAddress().getPort() );
            WsdlTestCase testCase = project.getTestSuiteByName( "Demo TestSuite" ).getTestCaseByName( "Passing TestCase" );
            TestStep step = testCase.getTestStepAt( 0 );
            step.setPropertyValue( "Request", "<order><qty>1</qty><item>book</item></order>" );

            new GenerateSecurityScansAction().perform( testCase.getSecurityTestByName( "Greeting SecurityTest" ), null );
            SecurityTest generated = testCase.getSecurityTestByName( "Generated" );
            // The info message is the second recorded dialog call and reports the two scans added
            // to "Generated".
            assertEquals( "showInfoMessage: Added 2 security scan(s) to [Generated]", shown.get( 1 ) );
            generated.run( null, false );
            // two scans, each trying its values for both request values; the server fails every request
            int tried = 0;
            // The request results of every scan on the step are summed, and each scan must end
            // FAILED because the server answers 500.
            for( SecurityScanResult result : generated.getSecurityTestStepResultMap().get( step ).getSecurityScanResultList() )
            {
                assertEquals( SecurityResult.ResultStatus.FAILED, result.getStatus() );
                tried += result.getSecurityRequestResultList().size();
            }
            // As in the first test, the server sees exactly one request more than the scans
            // report.
            assertEquals( tried + 1, requests.get() );
            assertTrue( tried >= 4, "tried " + tried );
        }
        finally
        {
            // The dialogs are reset so later tests do not get the recording proxy.
            UISupport.setDialogs( null );
            server.stop( 0 );
        }
    }
}
