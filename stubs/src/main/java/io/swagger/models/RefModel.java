// Stand-in for the OpenAPI 2 (Swagger) model: a reference to a definition.
package io.swagger.models;

public class RefModel extends Model {
    private String ref;

    public RefModel(String ref) {
        this.ref = ref;
    }

    public String get$ref() {
        return ref;
    }
}
