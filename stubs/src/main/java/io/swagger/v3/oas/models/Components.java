// Stand-in for the OpenAPI 3 model: reusable components (schemas).
package io.swagger.v3.oas.models;

import io.swagger.v3.oas.models.media.Schema;

import java.util.Map;

public class Components {
    private final Map<String, Schema> schemas;

    Components(Map<String, Schema> schemas) {
        this.schemas = schemas;
    }

    public Map<String, Schema> getSchemas() {
        return schemas;
    }
}
