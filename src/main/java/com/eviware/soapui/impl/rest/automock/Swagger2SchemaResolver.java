/*
 * Inlines Swagger 2 references of the form #/definitions/Name into a schema tree, so the result no
 * longer depends on the definitions map. Array items and object properties are converted to
 * models, resolved recursively, and converted back to properties. A set of definition names
 * currently being expanded is passed through the recursion to stop cycles. Array items and
 * property maps are replaced in place, so both the input model and any definition reached through
 * a reference are modified.
 */
package com.eviware.soapui.impl.rest.automock;

import io.swagger.models.ArrayModel;
import io.swagger.models.Model;
import io.swagger.models.ModelImpl;
import io.swagger.models.RefModel;
import io.swagger.models.properties.Property;
import io.swagger.models.utils.PropertyModelConverter;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Swagger2SchemaResolver {
    private final PropertyModelConverter propertyModelConverter = new PropertyModelConverter();

    /**
     * Matches only local definition references and captures the name, so "#/definitions/Pet" gives
     * "Pet"; "#/definitions/a/b" and external references do not match and stay as they are.
     */
    private static final Pattern DEFINITION_REF_PATTERN = Pattern.compile("^#/definitions/([^/]+)$");

    public Model resolveSchema(Model schema, Map<String, Model> definitions) {
        return resolveSchema(schema, definitions, new HashSet<>());
    }

    private Model resolveSchema(Model schema, Map<String, Model> definitions, Set<String> resolving) {
        if (schema instanceof RefModel) {
            RefModel refModel = (RefModel) schema;
            String $ref = refModel.get$ref();
            if ($ref != null) {
                Matcher matcher = DEFINITION_REF_PATTERN.matcher($ref);
                if (matcher.matches()) {
                    // Resolved again because a definition can itself be a reference or contain
                    // nested ones.
                    // A definition already being resolved further up cannot be inlined again, and a
                    // reference left in place does not resolve in the validator, so any value is
                    // accepted there.
                    String name = matcher.group(1);
                    // For a Node definition whose child property refers back to Node, the inner
                    // reference returns an empty ModelImpl instead of recursing forever.
                    if (!resolving.add(name)) {
                        return new ModelImpl();
                    }
                    schema = definitions.get(name);
                    schema = resolveSchema(schema, definitions, resolving);
                    // Removing the name after expansion lets the same definition be inlined again
                    // in sibling branches; only nesting inside itself is cut off.
                    resolving.remove(name);
                }
            }
        } else if (schema instanceof ArrayModel) {
            ArrayModel arraySchema = (ArrayModel) schema;
            Property items = resolveProperty(definitions, arraySchema.getItems(), resolving);
            arraySchema.setItems(items);
        } else if (schema.getProperties() != null) {
            Map<String, Property> properties = schema.getProperties();
            properties.replaceAll((k, v) -> resolveProperty(definitions, v, resolving));
            schema.setProperties(properties);
        }
        return schema;
    }

    private Property resolveProperty(Map<String, Model> definitions, Property property, Set<String> resolving) {
        // Round-trips the property through a model so that references and nested objects go
        // through resolveSchema.
        Model model = propertyModelConverter.propertyToModel(property);
        model = resolveSchema(model, definitions, resolving);

        // A model that has properties but no type is explicitly typed as an object
        if (isObjectModel(model)) {
            ((ModelImpl) model).setType("object");
        }

        return propertyModelConverter.modelToProperty(model);
    }

    private boolean isObjectModel(Model model) {
        if (model instanceof ModelImpl && model.getProperties() != null && ((ModelImpl) model).getType() == null) {
            return true;
        }
        return false;
    }
}
