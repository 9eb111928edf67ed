/*
 * Tests request validation for mock REST operations without a servlet container: requests and
 * responses are dynamic proxies. The dispatcher tests pass an OpenAPI 3 model and an operation
 * dispatcher that returns one known result, so assertSame shows whether a request was handed on.
 * The extractor tests call validate and determineResponseContent directly. Reply records the
 * status and the body bytes the code under test writes.
 */
package com.eviware.soapui.impl.rest.automock;

import static com.eviware.soapui.support.SharedTestSupport.servletInput;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.Test;

import com.eviware.soapui.impl.rest.mock.RestMockResult;
import com.eviware.soapui.model.mock.HttpMockDispatcher;
import com.eviware.soapui.model.mock.MockRequest;
import com.eviware.soapui.model.mock.MockResponse;
import com.eviware.soapui.model.mock.MockResult;

import io.swagger.parser.SpecificationReader;

/**
 * Requests are judged against an OpenAPI 3 / Swagger 2 definition: a valid one goes on to the
 * operation's own dispatcher, an invalid one (body or path parameter) gets the operation's error response.
 */
class RequestValidationDispatcherTest
{
    /**
     * POST /pets/{id} takes an integer id and a Pet body that needs a string name. The 422
     * response carries a JSON example containing invalid pet, which the error checks look for.
     */
    private static final String OAS3 = "{\"openapi\":\"3.0.0\",\"info\":{\"title\":\"pets\",\"version\":\"1\"},"
            + "\"paths\":{\"/pets/{id}\":{\"post\":{\"parameters\":[{\"name\":\"id\",\"in\":\"path\",\"required\":true,"
            + "\"schema\":{\"type\":\"integer\"}}],\"requestBody\":{\"content\":{\"application/json\":{\"schema\":"
            + "{\"$ref\":\"#/components/schemas/Pet\"}}}},\"responses\":{\"200\":{\"description\":\"ok\"},"
            + "\"422\":{\"description\":\"bad\",\"content\":{\"application/json\":{\"example\":{\"error\":\"invalid pet\"}}}}}}}},"
            + "\"components\":{\"schemas\":{\"Pet\":{\"type\":\"object\",\"required\":[\"name\"],"
            + "\"properties\":{\"name\":{\"type\":\"string\"}}}}}}";

    /**
     * The same Pet rule in Swagger 2 form on POST /pets, with the error example under 400 and
     * produces set to application/json.
     */
    private static final String SWAGGER2 = "{\"swagger\":\"2.0\",\"info\":{\"title\":\"pets\",\"version\":\"1\"},"
            + "\"paths\":{\"/pets\":{\"post\":{\"produces\":[\"application/json\"],\"parameters\":[{\"name\":\"body\",\"in\":\"body\","
            + "\"schema\":{\"$ref\":\"#/definitions/Pet\"}}],\"responses\":{\"200\":{\"description\":\"ok\"},"
            + "\"400\":{\"description\":\"bad\",\"examples\":{\"application/json\":{\"error\":\"invalid pet\"}}}}}}},"
            + "\"definitions\":{\"Pet\":{\"type\":\"object\",\"required\":[\"name\"],\"properties\":{\"name\":{\"type\":\"string\"}}}}}";

    @Test
    void oas3ValidRequestsGoToTheOperationInvalidOnesGetItsError() throws Exception
    {
        // Only the identity of this result matters; assertSame compares against it.
        MockResult operationResponse = new RestMockResult( null );
        HttpMockDispatcher operation = new HttpMockDispatcher()
        {
            public MockResult dispatchRequest( HttpServletRequest request, HttpServletResponse response )
            {
                return operationResponse;
            }

            public MockResult dispatchRequest( MockRequest request, MockResponse response )
            {
                return operationResponse;
            }
        };
        RequestValidationDispatcher dispatcher = new RequestValidationDispatcher( operation, null,
                SpecificationReader.readOpenApi( OAS3 ), true );

        assertSame( operationResponse, dispatcher.dispatchRequest( request( "/pets/7", "{\"name\":\"Rex\"}" ), new Reply().proxy() ) );

        Reply reply = new Reply();
        // A name of 5 breaks the string type, so the reply gets 422 from the definition. Both the
        // written body and the returned result carry the example text.
        MockResult error = dispatcher.dispatchRequest( request( "/pets/7", "{\"name\":5}" ), reply.proxy() );
        assertEquals( 422, reply.status );
        assertTrue( reply.body.toString().contains( "invalid pet" ), reply.body.toString() );
        assertTrue( error.getMockResponse().getResponseContent().contains( "invalid pet" ) );

        reply = new Reply();
        // seven is not an integer, so the path parameter alone fails validation and gives 422,
        // even though the body is valid.
        dispatcher.dispatchRequest( request( "/pets/seven", "{\"name\":\"Rex\"}" ), reply.proxy() );
        assertEquals( 422, reply.status );
    }

    @Test
    void swagger2ExtractorJudgesTheBodyAndAnswersWithThe400Example() throws Exception
    {
        JsonBodySerializer serializer = new JsonBodySerializer();
        SwaggerOperationExtractor extractor = new SwaggerOperationExtractor( new ResponseSelector(),
                SpecificationReader.readSwagger( SWAGGER2 ), serializer, new PathParameterValidator( serializer ) );

        // validate returns true for a good body, false for {} because name is missing, and true
        // for a path the definition lacks, so unknown routes are not rejected.
        assertTrue( extractor.validate( request( "/pets", "{\"name\":\"Rex\"}" ) ) );
        assertFalse( extractor.validate( request( "/pets", "{}" ) ) );
        assertTrue( extractor.validate( request( "/unknown", "{}" ) ) );

        Reply reply = new Reply();
        // The error answer comes from the 400 response, the only one besides 200, and its example
        // is written through the adapter.
        extractor.determineResponseContent( new HttpServletResponseAdapter( reply.proxy() ), request( "/pets", "{}" ) );
        assertEquals( 400, reply.status );
        assertTrue( reply.body.toString().contains( "invalid pet" ), reply.body.toString() );
    }

    @Test
    void oas3BadPathParameterGetsTheErrorWhateverTheContentType() throws Exception
    {
        // Only a rejected request is sent in this test, so no operation dispatcher is given.
        RequestValidationDispatcher dispatcher = new RequestValidationDispatcher( null, null,
                SpecificationReader.readOpenApi( OAS3 ), true );

        Reply reply = new Reply();
        // The text/plain body Rex is not JSON, yet the bad path parameter still gives 422.
        dispatcher.dispatchRequest( request( "/pets/seven", "Rex", "text/plain" ), reply.proxy() );
        assertEquals( 422, reply.status );
    }

    @Test
    void oas3SelfReferringSchemaTakesNestedBodies() throws Exception
    {
        // Node refers to itself through children, so validation has to follow the $ref again for
        // each level. Child b is checked against the same required-name rule.
        String tree = "{\"openapi\":\"3.0.0\",\"info\":{\"title\":\"tree\",\"version\":\"1\"},"
                + "\"paths\":{\"/nodes\":{\"post\":{\"requestBody\":{\"content\":{\"application/json\":{\"schema\":"
                + "{\"$ref\":\"#/components/schemas/Node\"}}}},\"responses\":{\"200\":{\"description\":\"ok\"}}}}},"
                + "\"components\":{\"schemas\":{\"Node\":{\"type\":\"object\",\"required\":[\"name\"],\"properties\":"
                + "{\"name\":{\"type\":\"string\"},\"children\":{\"type\":\"array\",\"items\":{\"$ref\":\"#/components/schemas/Node\"}}}}}}}";
        JsonBodySerializer serializer = new JsonBodySerializer();
        Oas3OperationExtractor extractor = new Oas3OperationExtractor( new ResponseSelector(),
                SpecificationReader.readOpenApi( tree ), serializer, new PathParameterValidator( serializer ) );

        assertTrue( extractor.validate( request( "/nodes", "{\"name\":\"a\",\"children\":[{\"name\":\"b\"}]}" ) ) );
        assertFalse( extractor.validate( request( "/nodes", "{\"name\":5}" ) ) );
    }

    // a JSON POST as the servlet container hands it over
    private static HttpServletRequest request( String uri, String json )
    {
        return request( uri, json, "application/json" );
    }

    /**
     * Only the listed methods answer; any other method, such as getParameter, returns null.
     */
    private static HttpServletRequest request( String uri, String json, String contentType )
    {
        Map<String, String> headers = Map.of( "Content-Type", contentType, "Accept", "application/json" );
        return ( HttpServletRequest )Proxy.newProxyInstance( RequestValidationDispatcherTest.class.getClassLoader(),
                new Class<?>[] { HttpServletRequest.class }, ( proxy, method, args ) -> switch( method.getName() )
                {
                    case "getHeaderNames" -> Collections.enumeration( headers.keySet() );
                    // A known header name gives a single value and an unknown one an empty
                    // enumeration. Map.of keys are matched exactly, so lookups are case-sensitive.
                    case "getHeaders" -> Collections.enumeration( headers.containsKey( args[0] ) ? List.of( headers.get( args[0] ) ) : List.of() );
                    case "getHeader" -> headers.get( args[0] );
                    case "getContentType" -> contentType;
                    case "getRequestURI" -> uri;
                    case "getMethod" -> "POST";
                    // The reader and the input stream both give the same JSON, so the code under
                    // test may read the body either way.
                    case "getReader" -> new BufferedReader( new StringReader( json ) );
                    case "getInputStream" -> servletInput( json );
                    default -> null;
                } );
    }

    // the servlet response, keeping the status and body written to it
    private static class Reply
    {
        /**
         * Stays 0 if setStatus is never called.
         */
        int status;
        final ByteArrayOutputStream body = new ByteArrayOutputStream();

        HttpServletResponse proxy()
        {
            // Every byte written goes into body; isReady is always true and no write listener is
            // kept, so writes just append.
            ServletOutputStream out = new ServletOutputStream()
            {
                public void write( int b )
                {
                    body.write( b );
                }

                public boolean isReady()
                {
                    return true;
                }

                public void setWriteListener( WriteListener listener )
                {
                }
            };
            return ( HttpServletResponse )Proxy.newProxyInstance( Reply.class.getClassLoader(),
                    new Class<?>[] { HttpServletResponse.class }, ( proxy, method, args ) -> {
                        // Only setStatus and getOutputStream are handled. setStatus(int) arrives
                        // boxed as an Integer, and every other call, such as setContentType,
                        // returns null and is ignored.
                        if( method.getName().equals( "setStatus" ) )
                            status = ( Integer )args[0];
                        return method.getName().equals( "getOutputStream" ) ? out : null;
                    } );
        }
    }
}
