package com.welvitro.swagger.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.yaml.YAMLMapper;

/**
 * Helpers for OpenAPI/Swagger definitions.
 */
public class OpenAPIUtils
{
    private static final ObjectMapper JSON = new ObjectMapper();
    private static final ObjectMapper YAML = new YAMLMapper();

    /**
     * The text of an example as a response body: a text example as it is, any other value (object,
     * array, number) written as YAML for a YAML content type, else as JSON.
     */
    public static String extractStringFromExampleObject( String contentType, Object example )
    {
        if( example == null )
            return "";
        if( example instanceof String )
            return ( String )example;
        boolean yaml = contentType != null && contentType.toLowerCase().contains( "yaml" );
        try
        {
            return ( yaml ? YAML : JSON ).writerWithDefaultPrettyPrinter().writeValueAsString( example );
        }
        catch( JsonProcessingException e )
        {
            return String.valueOf( example );
        }
    }
}
