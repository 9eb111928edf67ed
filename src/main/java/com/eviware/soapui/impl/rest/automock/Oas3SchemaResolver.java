/*
 * Inlines "#/components/schemas/Name" references throughout a schema tree, recursing into array
 * items and object properties, so the result can be serialized as a standalone JSON schema. The
 * public entry point starts an empty set of names being expanded. The recursion adds a name before
 * descending into it and removes it afterward, so a reference back into its own expansion becomes
 * an empty schema instead of recursing forever.
 */
package com.eviware.soapui.impl.rest.automock;

import io.swagger.v3.oas.models.Components;
import io.swagger.v3.oas.models.media.ArraySchema;
import io.swagger.v3.oas.models.media.Schema;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Oas3SchemaResolver {
    /**
     * Only local component-schema references match. Other $ref forms are returned unchanged.
     */
    private static final Pattern SCHEMA_REF_PATTERN = Pattern.compile("^#/components/schemas/([^/]+)$");

    public Schema resolveSchema(Schema schema, Components components) {
        return resolveSchema(schema, components, new HashSet<>());
    }

    private Schema resolveSchema(Schema schema, Components components, Set<String> resolving) {
        String $ref = schema.get$ref();

        if ($ref != null) {
            Matcher matcher = SCHEMA_REF_PATTERN.matcher($ref);
            if (matcher.matches()) {
                String name = matcher.group(1);
                // A schema already being resolved further up cannot be inlined again, and a $ref
                // left in place does not resolve in the validator, so any value is accepted there.
                if (!resolving.add(name)) {
                    return new Schema();
                }
                schema = components.getSchemas().get(name);
                schema = resolveSchema(schema, components, resolving);
                // Removing the name after its subtree lets the same component appear again in
                // sibling branches. Only a reference inside its own expansion is cut off.
                resolving.remove(name);
            }
        } else if (schema instanceof ArraySchema) {
            ArraySchema arraySchema = (ArraySchema) schema;
            // A schema carrying a $ref is replaced as a whole, so its other fields are not
            // visited. Array items and properties are written back with setItems and
            // setProperties, which changes the schema objects themselves, including those held in
            // components.
            arraySchema.setItems(resolveSchema(arraySchema.getItems(), components, resolving));
        } else if (schema.getProperties() != null) {
            Map<String, Schema> properties = new HashMap<>(schema.getProperties());
            properties.replaceAll((k, v) -> resolveSchema(v, components, resolving));
            schema.setProperties(properties);
        }
        return schema;
    }
}
