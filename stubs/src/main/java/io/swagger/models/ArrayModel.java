// Stand-in for the OpenAPI 2 (Swagger) model: an array schema.
package io.swagger.models;

import io.swagger.models.properties.Property;

public class ArrayModel extends Model {
    private Property items;

    public String getType() {
        return "array";
    }

    public Property getItems() {
        return items;
    }

    public void setItems(Property items) {
        this.items = items;
    }
}
