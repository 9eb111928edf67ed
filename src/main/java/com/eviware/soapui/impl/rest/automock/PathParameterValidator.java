/*
 * Checks the path parameter values in a request URI against per-parameter JSON schemas. isValid
 * extracts each declared parameter's raw string from the URI using the spec's path template. It
 * then converts the string to the type named in that parameter's schema and validates it with
 * swagger-inflector's SchemaValidator against the schema serialized by JsonBodySerializer. If no
 * schemas are given, nothing is checked and the request passes.
 */
package com.eviware.soapui.impl.rest.automock;

import io.swagger.inflector.schema.SchemaValidator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

public class PathParameterValidator {
    /**
     * Placeholder syntax is the same as in PathExtractor's template regex; group 1 is the
     * parameter name.
     */
    private static final Pattern PATH_PARAMETER = Pattern.compile("\\{([-a-zA-Z_0-9]+)}");
    private final JsonBodySerializer jsonBodySerializer;

    public PathParameterValidator(JsonBodySerializer jsonBodySerializer) {
        this.jsonBodySerializer = jsonBodySerializer;
    }


    public boolean isValid(HttpServletRequest request, PathData<?> pathData, Map<String, Object> pathParameterSchemas, Map<String, ?> pathParameters)   {
        if (!pathParameterSchemas.isEmpty()) {
            return validateAllPathParameters(pathParameterSchemas, mapPathParameterKeysToValues(pathData, request, pathParameters));
        }

        return true;
    }

    /**
     * "/pets/{petId}" becomes "/pets/(.+)" with group 1 bound to petId; "/pets/42" then gives petId=42. The pattern is
     * matched against the full request URI, and a non-match yields an empty map, which passes
     * validation.
     */
    private Map<String, String> mapPathParameterKeysToValues(PathData<?> pathData, HttpServletRequest request, Map<String, ?> pathParameters) {
        // Names are collected in template order, so the n-th name corresponds to capture group n
        // of the rebuilt pattern.
        List<String> groupNames = new ArrayList<>();
        Matcher nameMatcher = PATH_PARAMETER.matcher(pathData.getPath());
        while (nameMatcher.find()) {
            groupNames.add(nameMatcher.group(1));
        }
        String path = PATH_PARAMETER.matcher(pathData.getPath()).replaceAll("(.+)");
        Pattern pattern = Pattern.compile(path);
        Matcher matcher = pattern.matcher(request.getRequestURI());
        Map<String, String> parameterNameToValueMapping = new HashMap<>();

        if (matcher.matches()) {
            pathParameters.forEach((name, value) -> {
                // A declared name that doesn't appear in the template gives indexOf -1, so it
                // receives group 0, which is the whole URI.
                parameterNameToValueMapping.put(name, matcher.group(groupNames.indexOf(name) + 1));
            });
        }
        return parameterNameToValueMapping;
    }

    private boolean validateAllPathParameters(Map<String, Object> pathParameterSchemas, Map<String, String> pathParameters) {
        // An empty value map, for example after a non-matching URI, skips the loop and passes.
        for (Map.Entry<String, String> pathParameter : pathParameters.entrySet()) {
            // Each value's schema is looked up by the same parameter name that bound its path
            // group.
            Map<String, Object> pathParameterSchema = (Map<String, Object>) pathParameterSchemas.get(pathParameter.getKey());
            // A value that fails to parse stays a string, so a numeric schema then rejects it.
            // Example: "42" under type integer becomes Integer 42 and passes, while "abc" stays a
            // string and fails.
            Object value = convertToCorrectType(pathParameter.getValue(), pathParameterSchema);

            if (!SchemaValidator.validate(value, jsonBodySerializer.readJsonSchema(pathParameterSchema), SchemaValidator.Direction.INPUT)){
                return false;
            }
        }

        return true;
    }

    private Object convertToCorrectType(String value, Map<String, Object> pathParameterSchema) {
        // Converts the raw URI text to the Java type named by the schema's type keyword, so the
        // schema's type check sees a number or boolean rather than text.
        Object type = pathParameterSchema.get("type");

        try {
            if (type == null) {
                return value;
            } else if (type.equals("string")) {
                return value;
            } else if (type.equals("number")) {
                return Double.parseDouble(value);
            } else if (type.equals("integer")) {
                Object format = pathParameterSchema.get("format");
                // int64 parses to Long and any other integer format parses to Integer. A value
                // outside the int range therefore fails to parse and stays a string.
                if ("int64".equals(format)) {
                    return Long.parseLong(value);
                }
                return Integer.parseInt(value);
            } else if (type.equals("object") || type.equals("array")) {
                return value;
            } else if (type.equals("boolean")) {
                // Boolean.parseBoolean never throws: any text other than a case-insensitive "true"
                // becomes false, so "yes" passes a boolean schema as false.
                return Boolean.parseBoolean(value);
            }
            return value;
        } catch (Exception e) {
            // Any parse failure, such as NumberFormatException for "abc", returns the raw string.
            return value;
        }
    }
}
