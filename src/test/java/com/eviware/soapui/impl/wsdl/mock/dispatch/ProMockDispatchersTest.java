/*
 * Writes a project file with two SOAP mock services on free ports, then starts the mock service
 * runner from its command-line entry on another thread. Both services serve /shop with one
 * operation, order, and three responses whose bodies name standard, express or bulk in a shipping
 * element. Requests are posted to each service, and the shipping name is read back from each
 * answer. Standard input is swapped for a pipe whose newline ends the runner, which must then
 * return 0. The original System.in is restored in finally.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.eviware.soapui.SoapUIProMockServiceRunner;

/**
 * The mock service runner serves a project whose SOAP mocks dispatch by XPath and by query match;
 * each request gets the response its rules pick, else the default response.
 */
class ProMockDispatchersTest
{
    @Test
    void runnerAnswersWithTheResponsesTheDispatchRulesPick( @TempDir Path dir ) throws Exception
    {
        // Both ports are chosen before the project is written, because they go into its XML.
        int xpathPort = freePort(), queryPort = freePort();
        Path project = dir.resolve( "dispatch-project.xml" );
        // XPath dispatch picks the response named by the value at //kind. Query match tries its
        // two rules in order: qty equal to 100 sends express, and kind equal to bulk sends bulk.
        Files.writeString( project, "<con:soapui-project xmlns:con=\"http://eviware.com/soapui/config\" name=\"Dispatch\">"
                + mockService( "XPath Mock", xpathPort, "XPATH", "<con:dispatchPath>//kind</con:dispatchPath>" )
                + mockService( "Query Mock", queryPort, "QUERY_MATCH", "<con:dispatchConfig>"
                        + "<query><name>big</name><query>//qty</query><match>100</match><response>express</response></query>"
                        + "<query><name>bulk</name><query>//kind</query><match>bulk</match><response>bulk</response></query>"
                        + "</con:dispatchConfig>" )
                + "</con:soapui-project>" );
        InputStream in = System.in;
        PipedOutputStream key = new PipedOutputStream();
        // A pipe replaces standard input so the test can later send the newline that ends the
        // runner.
        System.setIn( new PipedInputStream( key ) );
        try
        {
            // supplyAsync runs the blocking runner on a pool thread while this thread posts
            // requests.
            CompletableFuture<Integer> rc = CompletableFuture.supplyAsync( () -> new SoapUIProMockServiceRunner()
                    .runFromCommandLine( new String[] { "-s", dir.resolve( "s.xml" ).toString(), project.toString() } ) );
            assertEquals( "bulk", post( xpathPort, "<kind>bulk</kind>" ) );
            assertEquals( "express", post( xpathPort, "<kind>express</kind>" ) );
            // other names no response, so the default, standard, comes back.
            assertEquals( "standard", post( xpathPort, "<kind>other</kind>" ) );
            // Both rules hold here; the qty rule is listed first, so express wins over bulk.
            assertEquals( "express", post( queryPort, "<kind>bulk</kind><qty>100</qty>" ) );
            assertEquals( "bulk", post( queryPort, "<kind>bulk</kind><qty>5</qty>" ) );
            // Neither rule holds for kind express with qty 5, so the default answers.
            assertEquals( "standard", post( queryPort, "<kind>express</kind><qty>5</qty>" ) );
            key.write( '\n' );
            key.flush();
            // rc.get() waits for the runner to return after the newline has been written.
            assertEquals( 0, rc.get() );
        }
        finally
        {
            System.setIn( in );
        }
    }

    private static String mockService( String name, int port, String style, String dispatch )
    {
        // The dispatch configuration goes before the responses inside mockOperation, and
        // defaultResponse names the answer used when nothing matches.
        return "<con:mockService name=\"" + name + "\" port=\"" + port + "\" path=\"/shop\">"
                + "<con:mockOperation name=\"order\" dispatchStyle=\"" + style + "\" defaultResponse=\"standard\">"
                + dispatch + response( "standard" ) + response( "express" ) + response( "bulk" )
                + "</con:mockOperation></con:mockService>";
    }

    private static String response( String name )
    {
        // Each response is a SOAP envelope whose body holds the response name in a shipping
        // element, which post later extracts.
        return "<con:response name=\"" + name + "\"><con:responseContent><![CDATA[<soapenv:Envelope xmlns:soapenv="
                + "\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body><shipping>" + name
                + "</shipping></soapenv:Body></soapenv:Envelope>]]></con:responseContent></con:response>";
    }

    private static int freePort() throws IOException
    {
        // Binds port 0 to learn a free port and releases it on return.
        try( ServerSocket s = new ServerSocket( 0 ) )
        {
            return s.getLocalPort();
        }
    }

    // the shipping the answer names
    private static String post( int port, String order ) throws Exception
    {
        HttpRequest request = HttpRequest.newBuilder( URI.create( "http://127.0.0.1:" + port + "/shop" ) )
                .header( "Content-Type", "text/xml" )
                .POST( HttpRequest.BodyPublishers.ofString( "<soapenv:Envelope xmlns:soapenv="
                        + "\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body><order>" + order
                        + "</order></soapenv:Body></soapenv:Envelope>" ) ).build();
        HttpResponse<String> response = null;
        // Retries up to 100 times with 100 ms pauses, about 10 seconds in all, while connections
        // fail as the runner starts up.
        for( int i = 0; i < 100 && response == null; i++ )
        {
            try
            {
                response = HttpClient.newHttpClient().send( request, HttpResponse.BodyHandlers.ofString() );
            }
            catch( IOException e )
            {
                Thread.sleep( 100 );
            }
        }
        assertEquals( 200, response.statusCode(), response.body() );
        String body = response.body();
        assertTrue( body.contains( "<shipping>" ), body );
        // Skips the 10 characters of <shipping> and cuts at the closing tag, so
        // <shipping>bulk</shipping> yields bulk.
        return body.substring( body.indexOf( "<shipping>" ) + 10, body.indexOf( "</shipping>" ) );
    }
}
