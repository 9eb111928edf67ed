/*
 * Holds one Jackson ObjectMapper that leaves null fields out when writing, and uses it for three
 * jobs: parsing a request body into generic JSON values, writing a schema object as a JSON string
 * for the validator, and converting any value into a string-keyed map. Read and write failures
 * return a fallback instead of throwing.
 */
package com.eviware.soapui.impl.rest.automock;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JsonBodySerializer {
    private static final Logger log = LoggerFactory.getLogger(JsonBodySerializer.class);

    private final ObjectMapper objectMapper = new ObjectMapper().setSerializationInclusion(JsonInclude.Include.NON_NULL);

    public Object readBody(HttpServletRequest request) {
        try {
            return objectMapper.readValue(request.getReader(), new TypeReference<Object>() {
            });
        } catch (IOException e) {
            // A body that can't be read or parsed becomes an empty map, and validation then runs
            // against that map.
            return new HashMap<>();
        }
    }

    public String readJsonSchema(Object object) {
        try {
            return objectMapper.writeValueAsString(object);
        } catch (IOException e) {
            log.warn("Was unable to read the schema for the request. Request validation not run.");
            return null;
        }
    }

    public <T> Map<String, Object> convertToMap(T value) {
        return objectMapper.convertValue(value, new TypeReference<Map<String, Object>>() {
        });
    }
}
