/*
 * Serves a switchable XML body from a local JDK HttpServer and builds a test case whose steps are
 * created from hand-written XML configs. "Get" carries four assertions, "Get Again" none. A test
 * may add an Assertion TestStep with AND and OR groups over Get's response. Each test runs the
 * case once with the GOOD body and once after switching to BAD, checking step statuses and
 * messages; the clone test first copies Get's assertions onto Get Again. The static helpers nest
 * the XML: assertion inside entry inside group inside step.
 */
package com.eviware.soapui.impl.wsdl.teststeps.assertions;

import static org.apache.commons.lang3.reflect.FieldUtils.writeDeclaredField;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import org.apache.xmlbeans.XmlObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.wsdl.actions.teststeps.testrequest.CloneAssertionsAction;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCaseRunner;
import com.eviware.soapui.impl.wsdl.teststeps.AssertionTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.HttpTestRequestStep;
import com.eviware.soapui.model.support.PropertiesMap;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.support.ADialogBuilder;
import com.sun.net.httpserver.HttpServer;

/**
 * A request step against a local server, carrying the Pro XPath, Script, Message Content and
 * data-and-metadata assertions, and an Assertion TestStep with an AND and an OR group on its response:
 * all pass on a good response and fail with their own messages on a bad one.
 */
class ProAssertionsTest
{
    /**
     * GOOD passes every assertion; BAD changes text and count, so every assertion on these
     * elements fails.
     */
    static final String GOOD = "<greeting><text>hello</text><count>2</count></greeting>";
    static final String BAD = "<greeting><text>goodbye</text><count>3</count></greeting>";

    @TempDir
    Path dir;
    HttpServer server;
    /**
     * Read by the server thread on each request, so a test switches the response between runs by
     * setting it.
     */
    AtomicReference<String> body = new AtomicReference<>( GOOD );
    WsdlTestCase testCase;

    @BeforeEach
    void setUp() throws Exception
    {
        // Port 0 picks a free port, read back through getAddress when the endpoint URL is built.
        server = HttpServer.create( new InetSocketAddress( "127.0.0.1", 0 ), 0 );
        server.createContext( "/greeting", exchange -> {
            byte[] bytes = body.get().getBytes();
            exchange.getResponseHeaders().add( "Content-Type", "application/xml" );
            // Declares the exact body length before writing the bytes.
            exchange.sendResponseHeaders( 200, bytes.length );
            exchange.getResponseBody().write( bytes );
            exchange.close();
        } );
        server.start();
        // Each test gets a fresh core whose settings file is in its own temporary folder.
        SoapUI.setSoapUICore( new SoapUIPro.SoapUIProCore( true, dir.resolve( "settings.xml" ).toString() ) );
        // the clone dialog lists the projects of the workspace
        WorkspaceImpl workspace = new WorkspaceImpl( dir.resolve( "workspace.xml" ).toString(), null );
        testCase = workspace.createProject( "Project", null ).addNewTestSuite( "Suite" ).addNewTestCase( "Case" );
        // Without fail-on-error the runner keeps going after a failed step, so every run has one
        // result per step even when Get fails.
        testCase.getConfig().setFailOnError( false );
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/greeting";
        // Get's assertions, in order: XPath on text, Groovy script on count, Message Content on
        // text and numeric count, Data and Metadata on text.
        testCase.addTestStep( step( "httprequest", "Get", "<con:endpoint>" + url + "</con:endpoint>"
                + assertion( "XPath Match", "Text is hello", "<path>//text</path><content>hello</content>" )
                + assertion( "GroovyScriptAssertion", "Count is 2",
                        "<scriptText><![CDATA[assert new groovy.util.XmlSlurper().parseText(messageExchange.responseContent).count == 2]]></scriptText>" )
                + assertion( "MessageContentAssertion", "Content", "<con:elements operator='=' enabled='true'>"
                        + "<con:xpath>//text</con:xpath><con:expectedValue>hello</con:expectedValue></con:elements>"
                        + "<con:elements operator='=' enabled='true' numberType='true'><con:xpath>//count</con:xpath>"
                        + "<con:expectedValue>2</con:expectedValue></con:elements>" )
                + assertion( "DataAndMetadataAssertion", "Smart", "<con:elements operator='EQUALS'><con:path>//text</con:path>"
                        + "<con:expectedValue>hello</con:expectedValue></con:elements>" ) ) );
        testCase.addTestStep( step( "httprequest", "Get Again", "<con:endpoint>" + url + "</con:endpoint>" ) );
    }

    @AfterEach
    void tearDown()
    {
        // Delay 0 stops the server at once.
        server.stop( 0 );
    }

    @Test
    void requestAndAssertionStepsPassOnGoodResponseAndFailWithTheirMessagesOnBad() throws Exception
    {
        // Check's groups read Get's response: AND over text hello and count 2, and OR over text hi
        // (never true here) and count 2.
        AssertionTestStep check = ( AssertionTestStep )testCase.addTestStep( step( "assertionteststep", "Check",
                group( "both", "Both", "AND", entry( "b1", "XPath Match", "Text is hello 2", "<path>//text</path><content>hello</content>" )
                        + entry( "b2", "GroovyScriptAssertion", "Count is 2 2",
                                "<scriptText><![CDATA[assert messageExchange.responseContent.contains('<count>2</count>')]]></scriptText>" ) )
                        + group( "either", "Either", "OR", entry( "e1", "XPath Match", "Says hi", "<path>//text</path><content>hi</content>" )
                                + entry( "e2", "XPath Match", "Count 2", "<path>//count</path><content>2</content>" ) ) ) );

        WsdlTestCaseRunner runner = testCase.run( new PropertiesMap(), false );
        // On good input the OR passes through its count entry; the third argument prints every
        // message if the statuses differ.
        assertEquals( List.of( "OK", "OK", "OK" ), statuses( runner ), messages( runner ) );

        body.set( BAD );
        runner = testCase.run( new PropertiesMap(), false );
        // Get Again has no assertions and stays OK, while Get and Check fail.
        assertEquals( List.of( "FAILED", "OK", "FAILED" ), statuses( runner ) );
        String messages = messages( runner );
        assertTrue( messages.contains( "[Text is hello] XPathContains comparison failed for path [//text], expecting [hello], actual was [goodbye]" ), messages );
        assertTrue( messages.contains( "[Count is 2] assert new groovy.util.XmlSlurper()" ), messages );
        assertTrue( messages.contains( "[Content] Message Content Assertion failed : failed/compared = 2/2" ), messages );
        assertTrue( messages.contains( "[Smart] Smart Assertion failed: [[//text] Equals [hello] failed, found [goodbye]]" ), messages );
        assertTrue( messages.contains( "[Text is hello 2(Both)] XPath Match  FAILED" ), messages );
        assertTrue( messages.contains( "[Count is 2 2(Both)] GroovyScriptAssertion  FAILED" ), messages );
        assertTrue( messages.contains( "[Count 2(Either)] XPath Match  FAILED" ), messages );
        // The message text is compared exactly as the group assertion produces it, naming the step
        // Check.
        assertEquals( "Group named 'Check' falied", check.getAssertionEntryAt( 1 ).getAssertion().getErrors()[0].getMessage() );
        // Four failures: both AND entries plus both OR entries, since with BAD neither hi nor 2
        // matches.
        assertEquals( 4, check.getNumberOfFailedAssertions() );
    }

    // Indexes count entries depth first: a group, then the entries inside it.
    @Test
    void assertionAtIndexWalksIntoGroups() throws Exception
    {
        AssertionTestStep check = ( AssertionTestStep )testCase.addTestStep( step( "assertionteststep", "Check",
                group( "both", "Both", "AND", entry( "b1", "XPath Match", "Text is hello 2", "<path>//text</path><content>hello</content>" )
                        + entry( "b2", "XPath Match", "Count 2", "<path>//count</path><content>2</content>" ) ) ) );

        // Index 0 is the Both group itself, so 1 and 2 are its two entries and 3 is past the end,
        // which gives null.
        assertEquals( "Text is hello 2", check.getAssertionAt( 1 ).getName() );
        assertEquals( "Count 2", check.getAssertionAt( 2 ).getName() );
        assertNull( check.getAssertionAt( 3 ) );
    }

    // Behind the licence check: the copy the action makes once the check has passed.
    @Test
    void cloneAssertionsCopiesThemToAnotherStep() throws Exception
    {
        HttpTestRequestStep source = ( HttpTestRequestStep )testCase.getTestStepByName( "Get" );
        HttpTestRequestStep target = ( HttpTestRequestStep )testCase.getTestStepByName( "Get Again" );
        CloneAssertionsAction action = new CloneAssertionsAction();
        // Run on its own, perform leaves the target with no assertions.
        action.perform( source, null );
        assertEquals( 0, target.getTestRequest().getAssertionCount() );

        // A dialog built from the action's form and filled as a user would: target Get Again and
        // all four assertion names, newline-separated.
        XFormDialog dialog = ADialogBuilder.buildDialog( CloneAssertionsAction.Form.class );
        dialog.setOptions( CloneAssertionsAction.Form.PROJECT, new String[] { "Project" } );
        dialog.setOptions( CloneAssertionsAction.Form.TESTSUITE, new String[] { "Suite" } );
        dialog.setOptions( CloneAssertionsAction.Form.TESTCASE, new String[] { "Case" } );
        dialog.setOptions( CloneAssertionsAction.Form.TARGET_STEPS, new String[] { "Get", "Get Again" } );
        dialog.setValue( CloneAssertionsAction.Form.TARGET_STEPS, "Get Again" );
        dialog.setOptions( CloneAssertionsAction.Form.ASSERTIONS, new String[] { "Text is hello", "Count is 2", "Content", "Smart" } );
        dialog.setValue( CloneAssertionsAction.Form.ASSERTIONS, "Text is hello\nCount is 2\nContent\nSmart" );
        // Writes the private dialog and test case into the action so performClone uses them
        // without showing anything.
        writeDeclaredField( action, "dialog", dialog, true );
        writeDeclaredField( action, "testCase", testCase, true );
        // performClone returns the steps that received copies, here only Get Again.
        assertEquals( List.of( target ), action.performClone() );

        WsdlTestCaseRunner runner = testCase.run( new PropertiesMap(), false );
        assertEquals( List.of( "OK", "OK" ), statuses( runner ), messages( runner ) );
        body.set( BAD );
        runner = testCase.run( new PropertiesMap(), false );
        // Get Again now carries the copies, so BAD makes both steps fail.
        assertEquals( List.of( "FAILED", "FAILED" ), statuses( runner ) );
        // Prefixes the message count to Get Again's messages: four copies give "4:" then the XPath
        // message first.
        String again = runner.getResults().get( 1 ).getMessages().length + ":" + String.join( "\n", runner.getResults().get( 1 ).getMessages() );
        assertTrue( again.startsWith( "4:[Text is hello] XPathContains comparison failed" ), again );
        assertTrue( again.contains( "[Smart] Smart Assertion failed" ), again );
    }

    private static List<String> statuses( WsdlTestCaseRunner runner )
    {
        // One status name per result, in the order the runner recorded the steps.
        return runner.getResults().stream().map( r -> r.getStatus().name() ).collect( Collectors.toList() );
    }

    private static String messages( WsdlTestCaseRunner runner )
    {
        // All messages of all results, one per line, so checks can look for any message in one
        // string.
        return runner.getResults().stream().flatMap( r -> List.of( r.getMessages() ).stream() ).collect( Collectors.joining( "\n" ) );
    }

    private static String assertion( String type, String name, String configuration )
    {
        // Type and name go into single-quoted attributes as they are, so neither may contain a
        // single quote.
        return "<con:assertion type='" + type + "' name='" + name + "'><con:configuration>" + configuration
                + "</con:configuration></con:assertion>";
    }

    private static String entry( String id, String type, String name, String configuration )
    {
        // sourceId 'Get-id' matches the id that step gives "Get", so the entry judges that step's
        // Response property.
        return "<con:assertions id='" + id + "' sourceId='Get-id' propertyName='Response'>" + assertion( type, name, configuration )
                + "</con:assertions>";
    }

    private static String group( String id, String name, String operator, String entries )
    {
        // The operation attribute holds AND or OR; sourceId 'Check-id' is the id step gives
        // "Check".
        return "<con:entry id='" + id + "' sourceId='Check-id' isGroup='true'><con:assertion type='GroupAssertion' name='" + name
                + "'><con:configuration operation='" + operator + "'>" + entries + "</con:configuration></con:assertion></con:entry>";
    }

    private static TestStepConfig step( String type, String name, String config ) throws Exception
    {
        TestStepConfig step = TestStepConfig.Factory.newInstance();
        step.setType( type );
        step.setName( name );
        // Spaces become dashes: "Get Again" gets the id "Get-Again-id".
        step.setId( name.replace( ' ', '-' ) + "-id" );
        // The fragment binds the con prefix so the caller's con: elements parse; unprefixed ones
        // such as path stay in no namespace.
        step.setConfig( XmlObject.Factory.parse( "<xml-fragment xmlns:con='http://eviware.com/soapui/config'>" + config
                + "</xml-fragment>" ) );
        return step;
    }
}
