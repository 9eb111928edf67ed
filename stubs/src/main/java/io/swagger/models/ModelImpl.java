// Stand-in for the OpenAPI 2 (Swagger) model: a plain (object or scalar) schema.
package io.swagger.models;

public class ModelImpl extends Model {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
