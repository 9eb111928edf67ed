package com.welvitro.swagger;

import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.welvitro.ready.ui.project.definitions.SwaggerDefinition;

/**
 * Makes the importer that adds the REST services of a Swagger 2 or OpenAPI 3 definition to a
 * project.
 */
public class SwaggerImporterFactory
{
    public interface SwaggerImporter
    {
        /**
         * The services made from the definition at the url. The api key (for definitions kept
         * private on a registry) is not sent: such a definition fails to load.
         */
        RestService[] importSwagger( String url, String apiKey ) throws Exception;
    }

    // both versions are read by the same definition reader
    public static SwaggerImporter createInstance( WsdlProject project, String oasVersion )
    {
        return ( url, apiKey ) -> new SwaggerDefinition().importDefinition( project, url ).toArray( new RestService[0] );
    }
}
