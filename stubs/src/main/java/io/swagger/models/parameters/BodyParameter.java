// Stand-in for the OpenAPI 2 (Swagger) model: the body parameter and its schema.
package io.swagger.models.parameters;

import io.swagger.models.Model;

public class BodyParameter extends AbstractParameter {
    private final Model schema;

    BodyParameter(Model schema) {
        this.schema = schema;
    }

    public Model getSchema() {
        return schema;
    }
}
