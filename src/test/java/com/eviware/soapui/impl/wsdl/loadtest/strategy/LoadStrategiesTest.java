/*
 * Each test starts a local HTTP server at /greeting and points the demo project's serviceUrl at
 * it. The server counts requests, tracks how many are in flight and the peak of that number, and
 * holds each request 50 ms so concurrent runs overlap. The demo project's Greeting LoadTest is the
 * one that runs. The run helpers build a strategy from an XML configuration through the registry,
 * install it, run the load test, assert the final status and return the elapsed milliseconds. The
 * counters are instance fields, so each test starts from zero, and the server is stopped after
 * each test. The conversion test also stands up a plain socket server that records the calls the
 * export makes.
 */
package com.eviware.soapui.impl.wsdl.loadtest.strategy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.nio.file.Path;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.config.LoadTestLimitTypesConfig;
import com.eviware.soapui.impl.wsdl.actions.loadtest.ConvertToLoadUIProAction;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.loadtest.WsdlLoadTest;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.support.types.StringList;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.sun.net.httpserver.HttpServer;

/**
 * The demo load test runs against a server on 127.0.0.1 under each strategy the program
 * registers: fixed rate paces the runs, grid and script raise the thread count during the run, and
 * a strategy failing in the runner's thread fails the run.
 * Converting the load test hands its strategy to the load-testing tool's integration server.
 */
class LoadStrategiesTest
{
    private final AtomicInteger requests = new AtomicInteger();
    /**
     * Requests currently inside the handler; mostInFlight keeps the highest value this has
     * reached.
     */
    private final AtomicInteger inFlight = new AtomicInteger();
    private final AtomicInteger mostInFlight = new AtomicInteger();
    private HttpServer server;
    private WsdlLoadTest loadTest;

    @BeforeEach
    void setUp( @TempDir Path dir ) throws Exception
    {
        server = HttpServer.create( new InetSocketAddress( "127.0.0.1", 0 ), 0 );
        // A cached thread pool lets the server handle requests in parallel, so an in-flight count
        // above one can occur at all.
        server.setExecutor( Executors.newCachedThreadPool() );
        server.createContext( "/greeting", exchange -> {
            requests.incrementAndGet();
            // Increments first, then folds the new count into the peak with Math::max. Three
            // overlapping requests leave mostInFlight at 3, even after they finish.
            mostInFlight.accumulateAndGet( inFlight.incrementAndGet(), Math::max );
            try
            {
                Thread.sleep( 50 );
            }
            catch( InterruptedException e )
            {
                // Restores the interrupt flag so the handler's thread still sees it.
                Thread.currentThread().interrupt();
            }
            // Decremented before the reply is sent, so the in-flight count covers only the 50 ms
            // hold.
            inFlight.decrementAndGet();
            byte[] body = "{\"greeting\":\"hello\"}".getBytes();
            exchange.sendResponseHeaders( 200, body.length );
            exchange.getResponseBody().write( body );
            exchange.close();
        } );
        server.start();
        SoapUI.setSoapUICore( new SoapUIPro.SoapUIProCore( true, dir.resolve( "settings.xml" ).toString() ) );
        // The project is read in place from examples; only its serviceUrl property is changed, to
        // the local server.
        WsdlProjectPro project = new WsdlProjectPro( Path.of( "examples", "demo-project.xml" ).toAbsolutePath().toString() );
        project.setPropertyValue( "serviceUrl", "http://127.0.0.1:" + server.getAddress().getPort() );
        loadTest = project.getTestSuiteByName( "Demo TestSuite" ).getTestCaseByName( "Passing TestCase" )
                .getLoadTestByName( "Greeting LoadTest" );
    }

    @AfterEach
    void tearDown()
    {
        server.stop( 0 );
    }

    // runs as the load test runner does: no configuration panel was ever shown
    private long run( String type, XmlObjectConfigurationBuilder config )
    {
        return run( type, config, TestRunner.Status.FINISHED );
    }

    private long run( String type, XmlObjectConfigurationBuilder config, TestRunner.Status status )
    {
        // Builds the strategy straight from the finished configuration, with no configuration
        // panel involved, and installs it on the load test.
        loadTest.setLoadStrategy( LoadStrategyRegistry.getInstance().getFactory( type ).build( config.finish(), loadTest ) );
        long start = System.currentTimeMillis();
        // waitUntilFinished blocks until the run ends, and its status must equal the expected one.
        assertEquals( status, loadTest.run().waitUntilFinished() );
        return System.currentTimeMillis() - start;
    }

    @Test
    void fixedRateRunsTheCountAtTheRate()
    {
        // 10 runs at 5 per second with 2 threads
        long took = run( "Fixed-Rate", new XmlObjectConfigurationBuilder().add( "rate", 5f ).add( "maxThreads", 4 )
                .add( "level", false ) );
        assertEquals( 10, requests.get() );
        // At 5 per second, starts are 200 ms apart, so ten runs span nine gaps: at least 1800 ms.
        assertTrue( took >= 1800, "took " + took );
    }

    @Test
    void fixedRateRestoresTheThreadCountItRaised()
    {
        // 20 runs at 50 per second: one thread falls behind, so threads are added during the run
        loadTest.setThreadCount( 1 );
        loadTest.setTestLimit( 20 );
        run( "Fixed-Rate", new XmlObjectConfigurationBuilder().add( "rate", 50f ).add( "maxThreads", 4 )
                .add( "level", false ) );
        // At 50 per second a run is due every 20 ms, but each request takes at least 50 ms, so one
        // thread lags and the peak rises above one.
        assertTrue( mostInFlight.get() > 1, "most in flight " + mostInFlight.get() );
        // After the run, the thread count is back at the 1 set before it.
        assertEquals( 1, loadTest.getThreadCount() );
        assertTrue( loadTest.isResetStatisticsOnThreadCountChange() );
    }

    @Test
    void conversionSendsTheFixedRateToTheLoadTestingTool() throws Exception
    {
        // the load-testing tool's integration server, on 127.0.0.1
        ServerSocket tool = new ServerSocket( 0, 5, InetAddress.getLoopbackAddress() );
        // The conversion connects to the port named by this system property, so the export's calls
        // land on the local socket.
        System.setProperty( "loadui.cajo.port", String.valueOf( tool.getLocalPort() ) );
        List<String> calls = new CopyOnWriteArrayList<>();
        Thread serving = new Thread( () -> {
            try
            {
                // Each connection carries one call: two serialized objects are read and recorded,
                // joined by a space, and an empty map is written back as the answer. The loop ends
                // when accept fails after the socket is closed.
                while( true )
                    try( Socket socket = tool.accept() )
                    {
                        ObjectInputStream in = new ObjectInputStream( socket.getInputStream() );
                        calls.add( in.readObject() + " " + in.readObject() );
                        ObjectOutputStream out = new ObjectOutputStream( socket.getOutputStream() );
                        out.writeObject( new HashMap<String, Object>() );
                        out.flush();
                    }
            }
            catch( Exception e )
            {
                // closed
            }
        } );
        // As a daemon, the thread cannot keep the JVM alive while accept is still waiting.
        serving.setDaemon( true );
        serving.start();
        loadTest.setLoadStrategy( LoadStrategyRegistry.getInstance().getFactory( "Fixed-Rate" ).build(
                new XmlObjectConfigurationBuilder().add( "rate", 5f ).add( "maxThreads", 4 ).add( "level", false ).finish(),
                loadTest ) );
        // An anonymous subclass runs exportToLoadUI from its initializer block, so the export
        // happens while the object is being constructed.
        new ConvertToLoadUIProAction()
        {
            {
                exportToLoadUI( loadTest, "batch", "127.0.0.1", "0" );
            }
        };
        // Closing the socket makes the pending accept throw, which ends the serving thread.
        tool.close();
        // Three calls are expected, in order: the first carries the trigger type, the second the
        // rate, and the last brings the tool to the front.
        assertEquals( 3, calls.size(), calls.toString() );
        assertTrue( calls.get( 0 ).contains( "triggerType=Fixed Rate" ), calls.get( 0 ) );
        // The rate given as 5f in the configuration arrives at the tool as a Long with value 5.
        assertTrue( calls.get( 1 ).contains( "rate={type=java.lang.Long, value=5}" ), calls.get( 1 ) );
        assertEquals( "bringToFront {}", calls.get( 2 ) );
    }

    @Test
    void gridAndScriptSetTheThreadCount()
    {
        // The run starts with one thread and uses a time limit of 2.
        loadTest.setThreadCount( 1 );
        loadTest.setLimitType( LoadTestLimitTypesConfig.TIME );
        loadTest.setTestLimit( 2 );
        run( "Grid", new XmlObjectConfigurationBuilder().add( "duration", 2 )
                .add( "times", new StringList( new String[] { "0", "0.4" } ).toXml() )
                .add( "threads", new StringList( new String[] { "1", "4" } ).toXml() ) );
        // The grid's second entry, 4 threads from time 0.4, shows up as a peak of exactly four
        // requests in flight. Afterwards the thread count returns to 1.
        assertEquals( 4, mostInFlight.get() );
        assertEquals( 1, loadTest.getThreadCount() );

        // The peak is reset so the script run is measured alone; requests keeps counting across
        // both runs.
        mostInFlight.set( 0 );
        // The script gives 1 thread while progress is below 0.5 and 3 after it, so the peak
        // reaches 3.
        run( "Script", new XmlObjectConfigurationBuilder().add( "script", "loadTestRunner.progress < 0.5 ? 1 : 3" ) );
        assertEquals( 3, mostInFlight.get() );

        // a grid without a thread factor for its second time ends the runner's thread: the run fails
        run( "Grid", new XmlObjectConfigurationBuilder().add( "duration", 2 )
                .add( "times", new StringList( new String[] { "0", "0.4" } ).toXml() )
                .add( "threads", new StringList( new String[] { "1" } ).toXml() ), TestRunner.Status.FAILED );
    }
}
