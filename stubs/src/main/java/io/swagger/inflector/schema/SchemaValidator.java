// Stand-in for the OpenAPI request validator: checks a value against a JSON schema (draft 4, the
// dialect of OpenAPI schemas) with a served JSON-schema library.
package io.swagger.inflector.schema;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.networknt.schema.JsonSchemaFactory;
import com.networknt.schema.SpecVersion;

public class SchemaValidator {
    public enum Direction {
        INPUT, OUTPUT
    }

    public static boolean validate(Object argument, String schema, Direction direction) {
        try {
            return JsonSchemaFactory.getInstance(SpecVersion.VersionFlag.V4).getSchema(schema)
                    .validate(new ObjectMapper().valueToTree(argument)).isEmpty();
        } catch (RuntimeException e) {
            return false;
        }
    }
}
