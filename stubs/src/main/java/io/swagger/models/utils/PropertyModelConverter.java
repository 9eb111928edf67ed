// Stand-in for the OpenAPI 2 (Swagger) model: turns property schemas into model schemas and back.
package io.swagger.models.utils;

import io.swagger.models.ArrayModel;
import io.swagger.models.Model;
import io.swagger.models.ModelImpl;
import io.swagger.models.RefModel;
import io.swagger.models.properties.Property;

public class PropertyModelConverter {
    public Model propertyToModel(Property property) {
        if (property == null) {
            return null;
        }
        if (property.get$ref() != null) {
            return new RefModel(property.get$ref());
        }
        Model model;
        if ("array".equals(property.getType())) {
            model = new ArrayModel();
            ((ArrayModel) model).setItems(property.getItems());
        } else {
            model = new ModelImpl();
            ((ModelImpl) model).setType(property.getType());
        }
        model.setProperties(property.getProperties());
        model.getVendorExtensions().putAll(property.getVendorExtensions());
        // Models have no example field here, so the example travels in getVendorExtensions and
        // modelToProperty moves it back; the real Model has getExample.
        if (property.getExample() != null) {
            model.getVendorExtensions().put("example", property.getExample());
        }
        return model;
    }

    public Property modelToProperty(Model model) {
        if (model == null) {
            return null;
        }
        Property property = new Property();
        if (model instanceof RefModel) {
            property.set$ref(((RefModel) model).get$ref());
            return property;
        }
        if (model instanceof ArrayModel) {
            property.setType("array");
            property.setItems(((ArrayModel) model).getItems());
        } else {
            property.setType(((ModelImpl) model).getType());
        }
        property.setProperties(model.getProperties());
        property.getVendorExtensions().putAll(model.getVendorExtensions());
        if (property.getVendorExtensions().containsKey("example")) {
            property.setExample(property.getVendorExtensions().remove("example"));
        }
        return property;
    }
}
