/*
 * Checks conditional-match dispatching for REST virt actions. Rules are built either directly in
 * an action's configuration or from a request file through the JSON mapper. The action's
 * dispatcher then receives proxy servlet requests that carry a JSON body. Other tests round-trip
 * rules through the JSON export and the request-file loader, through the editor's mapper, and
 * through the mapper that turns a recorded request into a rule. Each test except the last installs
 * a core with settings in the temporary folder and creates a fresh project.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch;

import static com.eviware.soapui.support.SharedTestSupport.servletInput;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUIPro;

import com.eviware.soapui.config.ConditionalMatchBodyModelConfig;
import com.eviware.soapui.config.ConditionalMatchModelConfig;
import com.eviware.soapui.config.ConditionalMatchOperatorConfig;
import com.eviware.soapui.config.ProjectConfig;
import com.eviware.soapui.config.RESTMockActionConfig;
import com.eviware.soapui.impl.conditionalmatchconfig.ConditionalMatchConfiguration;
import com.eviware.soapui.impl.conditionalmatchconfig.ConditionalMatchConfigurationOption;
import com.eviware.soapui.impl.rest.discovery.DiscoveredRequest;
import com.eviware.soapui.impl.rest.discovery.conditionalmatch.mapper.DiscoveredRequestMapper;
import com.eviware.soapui.impl.rest.mock.RestMockAction;
import com.eviware.soapui.impl.rest.mock.RestMockRequest;
import com.eviware.soapui.impl.rest.mock.RestMockService;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.requesteditor.ConditionalMatchJsonFileWriter;
import com.eviware.soapui.model.conditionalMatching.filters.ConditionalMatchRequestFilter;
import com.eviware.soapui.model.conditionalMatching.mappers.ConditionalMatchJsonModelMapper;
import com.eviware.soapui.model.conditionalMatching.mappers.ConditionalMatchingModelMapper;
import com.eviware.soapui.model.util.PanelBuilderRegistry;

/**
 * A REST virt action dispatching by conditional match answers with the response of the first
 * match the request body fulfils, else with its default response; its panel shows the rules editor.
 */
class ConditionalMatchDispatchTest
{
    /**
     * JUnit injects a fresh temporary folder into this field for each test.
     */
    @TempDir
    Path dir;

    @Test
    void picksTheResponseOfTheFirstMatchingRule() throws Exception
    {
        SoapUI.setSoapUICore( new SoapUIPro.SoapUIProCore( true, dir.resolve( "settings.xml" ).toString() ) );
        WsdlProjectPro project = new WsdlProjectPro();
        // The service wraps a new REST mock service entry added to the project's configuration.
        RestMockService service = new RestMockService( project, ( ( ProjectConfig )project.getConfig() )
                .addNewRestMockService() );
        RestMockAction action = service.addNewMockAction( "orders", "/orders" );
        action.addNewMockResponse( "Standard" );
        action.addNewMockResponse( "Express" );
        action.addNewMockResponse( "Bulk" );
        action.setDefaultResponse( "Standard" );
        // Rules are appended to the action's configuration in this order, and that order decides
        // which rule wins when both hold.
        addMatch( action, "express", "Express", "shipping", ConditionalMatchOperatorConfig.EQUALS, "express" );
        addMatch( action, "bulk", "Bulk", "quantity", ConditionalMatchOperatorConfig.GREATER_THAN, "100" );
        // The factory builds the dispatcher for the action. Installing it lets dispatch below
        // reach it through getDispatcher.
        ConditionalMatchMockOperationDispatcher dispatcher = ( ConditionalMatchMockOperationDispatcher )
                new ConditionalMatchMockOperationDispatcher.Factory().build( action );
        action.setDispatcher( dispatcher );
        // the desktop opens the action's panel, which holds the rules editor
        assertTrue( SwingUtilities.isDescendingFrom( dispatcher.getEditorComponent(),
                PanelBuilderRegistry.getPanelBuilder( action ).buildDesktopPanel( action ).getComponent() ) );

        // shipping express with quantity 500 fulfils both rules; the express rule was added first,
        // so Express is picked.
        assertEquals( "Express", dispatch( action, "{\"shipping\":\"express\",\"quantity\":500}" ) );
        // ground fails the equals rule, while 500 is greater than 100, so Bulk is picked.
        assertEquals( "Bulk", dispatch( action, "{\"shipping\":\"ground\",\"quantity\":500}" ) );
        // Neither rule holds for quantity 5, so the default, Standard, answers; the empty object
        // below likewise.
        assertEquals( "Standard", dispatch( action, "{\"shipping\":\"ground\",\"quantity\":5}" ) );
        assertEquals( "Standard", dispatch( action, "{}" ) );
    }

    // a rule loaded from a request file whose body holds an array of arrays keeps the inner values
    @Test
    void ruleFromFileMatchesNestedArrays() throws Exception
    {
        SoapUI.setSoapUICore( new SoapUIPro.SoapUIProCore( true, dir.resolve( "settings.xml" ).toString() ) );
        WsdlProjectPro project = new WsdlProjectPro();
        RestMockAction action = new RestMockService( project, ( ( ProjectConfig )project.getConfig() )
                .addNewRestMockService() ).addNewMockAction( "orders", "/orders" );
        action.addNewMockResponse( "Standard" );
        action.addNewMockResponse( "Grid" );
        action.setDefaultResponse( "Standard" );
        // The mapper fills this new rule from a file model whose body is the nested array.
        ConditionalMatchModelConfig match = ( ( RESTMockActionConfig )action.getConfig() ).addNewConditionalMatch();
        new ConditionalMatchJsonModelMapper().mapFromFile( new ConditionalMatchRequestFileModel(
                new ConditionalMatchFileModel( "m", Map.of(), "{\"grid\":[[\"1\",\"2\"],[\"3\",\"4\"]]}" ), null ), match );
        match.setName( "grid" );
        match.setResponseName( "Grid" );
        action.setDispatcher( new ConditionalMatchMockOperationDispatcher.Factory().build( action ) );

        assertEquals( "Grid", dispatch( action, "{\"grid\":[[\"1\",\"2\"],[\"3\",\"4\"]]}" ) );
        // Changing the first inner value to 9 makes the rule fail, so the default answers.
        assertEquals( "Standard", dispatch( action, "{\"grid\":[[\"9\",\"2\"],[\"3\",\"4\"]]}" ) );
    }

    // the export writes the match body as JSON; as the body of a request file the loader reads it back
    @Test
    void exportedJsonReadsBackIntoEqualRules() throws Exception
    {
        SoapUI.setSoapUICore( new SoapUIPro.SoapUIProCore( true, dir.resolve( "settings.xml" ).toString() ) );
        WsdlProjectPro project = new WsdlProjectPro();
        RestMockAction action = new RestMockService( project, ( ( ProjectConfig )project.getConfig() )
                .addNewRestMockService() ).addNewMockAction( "orders", "/orders" );
        ConditionalMatchJsonModelMapper mapper = new ConditionalMatchJsonModelMapper();
        ConditionalMatchModelConfig match = ( ( RESTMockActionConfig )action.getConfig() ).addNewConditionalMatch();
        mapper.mapFromFile( new ConditionalMatchRequestFileModel( new ConditionalMatchFileModel( "m", Map.of(),
                "{\"ship\":\"fast\",\"to\":{\"city\":\"Oslo\"},\"tags\":[\"a\",\"b\"],\"items\":[{\"n\":\"1\"}]}" ),
                null ), match );

        // readContent takes the rule's body from the match before writeToFile writes it out as
        // JSON.
        ConditionalMatchJsonFileWriter writer = new ConditionalMatchJsonFileWriter( mapper );
        writer.readContent( match );
        File exported = writer.writeToFile( dir.resolve( "m.json" ).toFile() );
        File request = dir.resolve( "m-req.json" ).toFile();
        // A request file is a request line, a blank line and then the body; the exported JSON
        // becomes that body.
        Files.writeString( request.toPath(), "POST /orders\n\n" + Files.readString( exported.toPath() ) );
        // The loader reads the file for the action's resource path and the POST method, giving one
        // file model.
        ConditionalMatchFileModel loaded = new ConditionalMatchUIFileLoader( new ConditionalMatchFileLoader() )
                .loadRequests( List.of( request ), action.getResourcePath(), "POST" ).getRequestModels().get( 0 );
        ConditionalMatchModelConfig readBack = ConditionalMatchModelConfig.Factory.newInstance();
        mapper.mapFromFile( new ConditionalMatchRequestFileModel( loaded, null ), readBack );

        // Equal XML text for both bodies shows the round trip kept every condition: string, nested
        // object, array and array of objects.
        assertEquals( match.getBody().xmlText(), readBack.getBody().xmlText() );
    }

    // values with commas survive the editor, each request file keeps its own endpoint values, and
    // ignored headers stay out of a recorded match
    @Test
    void rulesKeepTheirOwnValues() throws Exception
    {
        ConditionalMatchModelConfig match = ConditionalMatchModelConfig.Factory.newInstance();
        // The first value contains a comma, so the assertion below shows it comes back as one
        // value, with two values in all.
        match.addNewHeader().setValueArray( new String[] { "text/html, text/plain", "*/*" } );
        match.getHeaderArray( 0 ).setOperator( ConditionalMatchOperatorConfig.EQUALS_ONE_OF );
        ConditionalMatchingModelMapper editorMapper = new ConditionalMatchingModelMapper();
        ConditionalMatchModelConfig saved = ConditionalMatchModelConfig.Factory.newInstance();
        // Maps the rule into the editor's model and back into a fresh config.
        editorMapper.mapToConditionalMatchModelConfig( editorMapper.mapFromConditionalMatchModelConfig( match ), saved );
        assertEquals( List.of( "text/html, text/plain", "*/*" ), List.of( saved.getHeaderArray( 0 ).getValueArray() ) );

        // Both files fit /orders/{id}. The first yields id 7 from its path and the second yields
        // x=2 from its query, each keeping its own values.
        File first = Files.writeString( dir.resolve( "a-req.json" ), "POST /orders/7?x=1\n\n{\"a\":\"1\"}" ).toFile();
        File second = Files.writeString( dir.resolve( "b-req.json" ), "POST /orders/8?x=2\n\n{\"a\":\"1\"}" ).toFile();
        List<ConditionalMatchFileModel> loaded = new ConditionalMatchUIFileLoader( new ConditionalMatchFileLoader() )
                .loadRequests( List.of( first, second ), "/orders/{id}", "POST" ).getRequestModels();
        assertEquals( Map.of( "id", List.of( "7" ) ), loaded.get( 0 ).getPathVariables() );
        assertEquals( Map.of( "x", List.of( "2" ) ), loaded.get( 1 ).getQueryParameters() );

        ConditionalMatchConfiguration configuration = ConditionalMatchConfiguration.createDefault();
        // IGNORE_HEADERS is added to the defaults, so the recorded X-Id header gives no header
        // condition. The body's single field a still gives one body child.
        configuration.getConfigurationOptions().add( ConditionalMatchConfigurationOption.IGNORE_HEADERS );
        ConditionalMatchModelConfig recorded = ConditionalMatchModelConfig.Factory.newInstance();
        new DiscoveredRequestMapper( new ConditionalMatchRequestFilter() ).mapToConditionalMatchModelConfig(
                new DiscoveredRequest.Builder().setHeaders( Map.of( "X-Id", List.of( "1" ) ) )
                        .setBody( "{\"a\":\"1\"}".getBytes() ).createDiscoveredRequest(), recorded, configuration );
        assertEquals( 0, recorded.sizeOfHeaderArray() );
        assertEquals( 1, recorded.getBody().sizeOfChildArray() );
    }

    private static void addMatch( RestMockAction action, String name, String response, String field,
            ConditionalMatchOperatorConfig.Enum operator, String value )
    {
        // Each call appends a rule that names a response and holds one case-sensitive body
        // condition on the given field.
        ConditionalMatchModelConfig match = ( ( RESTMockActionConfig )action.getConfig() ).addNewConditionalMatch();
        match.setName( name );
        match.setResponseName( response );
        ConditionalMatchBodyModelConfig condition = match.addNewBody().addNewChild();
        condition.setName( field );
        condition.setOperator( operator );
        condition.setIsCaseSensitive( true );
        condition.addValue( value );
    }

    private static String dispatch( RestMockAction action, String json ) throws Exception
    {
        // Wraps the servlet request with null for the other two arguments, asks the dispatcher for
        // a response and returns its name.
        return action.getDispatcher().selectMockResponse( new RestMockRequest( post( json ), null, null ), null )
                .getName();
    }

    // a POST of the JSON body as the servlet container hands it over
    private static HttpServletRequest post( String json )
    {
        // The stream is created once, so repeated getInputStream calls hand back the same stream.
        ServletInputStream in = servletInput( json );
        // A dynamic proxy answers only the header, method and body calls; every other method
        // returns null. getHeader returns application/json whatever name is asked for.
        return ( HttpServletRequest )Proxy.newProxyInstance( ConditionalMatchDispatchTest.class.getClassLoader(),
                new Class<?>[] { HttpServletRequest.class }, ( proxy, method, args ) -> switch( method.getName() )
                {
                    case "getHeaderNames" -> Collections.enumeration( List.of( "Content-Type" ) );
                    case "getHeaders" -> Collections.enumeration( List.of( "application/json" ) );
                    case "getHeader" -> "application/json";
                    case "getMethod" -> "POST";
                    case "getInputStream" -> in;
                    default -> null;
                } );
    }
}
