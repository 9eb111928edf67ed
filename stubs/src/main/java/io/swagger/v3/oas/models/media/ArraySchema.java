// Stand-in for the OpenAPI 3 model: an array schema.
package io.swagger.v3.oas.models.media;

public class ArraySchema extends Schema {
    private Schema items;

    ArraySchema(Schema items) {
        this.items = items;
    }

    public Schema getItems() {
        return items;
    }

    public void setItems(Schema items) {
        this.items = items;
    }
}
