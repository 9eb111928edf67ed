package com.eviware.soapui.impl.rest.automock;

import io.swagger.v3.oas.models.Components;
import io.swagger.v3.oas.models.media.ArraySchema;
import io.swagger.v3.oas.models.media.Schema;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Inlines local component references in place: the passed array and object schemas are mutated,
 * not copied.
 */
public class Oas3SchemaResolver {
    private static final Pattern SCHEMA_REF_PATTERN = Pattern.compile("^#/components/schemas/([^/]+)$");

    public Schema resolveSchema(Schema schema, Components components) {
        String $ref = schema.get$ref();

        if ($ref != null) {
            // Only "#/components/schemas/<name>" references are followed; any other $ref is
            // returned unchanged.
            Matcher matcher = SCHEMA_REF_PATTERN.matcher($ref);
            if (matcher.matches()) {
                schema = components.getSchemas().get(matcher.group(1));
                schema = resolveSchema(schema, components);
            }
        } else if (schema instanceof ArraySchema) {
            ArraySchema arraySchema = (ArraySchema) schema;
            arraySchema.setItems(resolveSchema(arraySchema.getItems(), components));
        } else if (schema.getProperties() != null) {
            // Properties are copied before replaceAll so the schema's own property map is not
            // edited during iteration.
            Map<String, Schema> properties = new HashMap<>(schema.getProperties());
            properties.replaceAll((k, v) -> resolveSchema(v, components));
            schema.setProperties(properties);
        }
        return schema;
    }
}
